package de.tallebex.compose.anim;

/**
 * Animates a float property from {@code from} to {@code to} over a duration using an easing curve.
 * The optional completion callback runs once the end is reached.
 */
public final class Tween {

    /** Functional setter for the animated float property. */
    public interface FloatSetter {
        void set(float value);
    }

    private final float from;
    private final float to;
    private final long durationMs;
    private final Easing easing;
    private final FloatSetter setter;
    private final Runnable onDone;
    private final long startedAt;
    private boolean finished;

    /** Creates a tween without a completion callback. */
    public Tween(float from, float to, long durationMs, Easing easing, FloatSetter setter) {
        this(from, to, durationMs, easing, setter, null);
    }

    /** Creates a tween with an optional completion callback. */
    public Tween(float from, float to, long durationMs, Easing easing, FloatSetter setter, Runnable onDone) {
        this.from = from;
        this.to = to;
        // Clamped to at least 1 ms so the progress division in tick() never divides by zero.
        this.durationMs = Math.max(1L, durationMs);
        this.easing = easing;
        this.setter = setter;
        this.onDone = onDone;
        // Timing starts at construction, not at the first tick, so a late first tick can skip
        // straight to the end value.
        this.startedAt = System.currentTimeMillis();
    }

    /**
     * Advances the animation by wall-clock time. Returns {@code true} once the tween has
     * reached its end value (idempotent: keeps returning {@code true} afterwards).
     */
    public boolean tick() {
        if (finished) return true;
        // Elapsed time over duration, clamped; 250 ms into a 1000 ms tween gives t=0.25.
        float t = Math.clamp((float) (System.currentTimeMillis() - startedAt) / durationMs, 0f, 1f);
        setter.set(from + (to - from) * easing.apply(t));
        if (t >= 1f) {
            // Set before running the callback so onDone fires only once, even if it leads to
            // tick() being called again.
            finished = true;
            if (onDone != null) onDone.run();
        }
        return finished;
    }
}
