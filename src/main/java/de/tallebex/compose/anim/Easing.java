package de.tallebex.compose.anim;

public enum Easing {
    /** Uniform progression without acceleration. */
    LINEAR,

    /** Smooth ease-in (slow start, fast finish). */
    QUAD_IN,

    /** Smooth ease-out (fast start, slow finish). */
    QUAD_OUT,

    /** Smooth ease-in-out (slow start and finish). */
    QUAD_IN_OUT,

    /** Stronger ease-in (slow start, fast finish). */
    CUBIC_IN,

    /** Stronger ease-out (fast start, slow finish). */
    CUBIC_OUT,

    /** Stronger ease-in-out (slow start and finish). */
    CUBIC_IN_OUT,

    /** Exponential ease-out (fast start, slow finish). */
    EXPO_OUT,

    /** Ease-out that slightly overshoots the target and returns. */
    BACK_OUT,

    /** Ease-out with a bounce settle at the end. */
    BOUNCE_OUT;

    /** Maps normalized progress {@code t} in [0,1] through the easing curve. */
    public float apply(float t) {
        return switch (this) {
            case LINEAR -> t;
            case QUAD_IN -> t * t;
            case QUAD_OUT -> 1f - (1f - t) * (1f - t);
            // The second half mirrors the first so both halves meet at 0.5; for example t=0.75
            // gives 1 - 0.25/2 = 0.875.
            case QUAD_IN_OUT -> t < 0.5f ? 2f * t * t : 1f - (float) Math.pow(-2f * t + 2f, 2) / 2f;
            case CUBIC_IN -> t * t * t;
            case CUBIC_OUT -> 1f - (float) Math.pow(1f - t, 3);
            case CUBIC_IN_OUT -> t < 0.5f ? 4f * t * t * t : 1f - (float) Math.pow(-2f * t + 2f, 3) / 2f;
            // Special-cased because 1 - 2^-10 is about 0.999, so without it the curve would stop
            // just short of the target.
            case EXPO_OUT -> t >= 1f ? 1f : 1f - (float) Math.pow(2f, -10f * t);
            case BACK_OUT -> {
                float c1 = 1.70158f;
                float c3 = c1 + 1f;
                // Exceeds 1 before settling; the result is exactly 1 at t=1 because both power
                // terms become zero.
                yield 1f + c3 * (float) Math.pow(t - 1f, 3) + c1 * (float) Math.pow(t - 1f, 2);
            }
            case BOUNCE_OUT -> {
                float n1 = 7.5625f;
                float d1 = 2.75f;
                float v = t;
                // Four parabolic segments split at 1, 2, 2.5 and 2.75 divided by 2.75; each later
                // one is shallower and ends higher, reaching 1 at t=1.
                if (v < 1f / d1) yield n1 * v * v;
                if (v < 2f / d1) {
                    // The assignment inside the expression shifts v before the second factor reads
                    // it, so this squares the offset from the segment centre.
                    yield n1 * (v -= 1.5f / d1) * v + 0.75f;
                }
                if (v < 2.5f / d1) {
                    yield n1 * (v -= 2.25f / d1) * v + 0.9375f;
                }
                yield n1 * (v -= 2.625f / d1) * v + 0.984375f;
            }
        };
    }
}
