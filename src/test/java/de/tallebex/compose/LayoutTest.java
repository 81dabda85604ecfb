/*
 * Checks layout arithmetic by opening a TestScreen whose root stacks its children downward from 0,
 * 0, then reading each component's final bounds. Every expected number can be traced by hand from
 * the sizes given.
 */
package de.tallebex.compose;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.tallebex.compose.container.FlowLayout;
import de.tallebex.compose.container.GridLayout;
import de.tallebex.compose.container.StackLayout;
import de.tallebex.compose.core.Alignment;
import de.tallebex.compose.core.Component;
import de.tallebex.compose.core.Insets;
import de.tallebex.compose.core.Sizing;
import de.tallebex.compose.widget.BoxComponent;

import java.util.List;

import org.junit.jupiter.api.Test;

class LayoutTest {

    private static Component box(int width, int height) {
        return new BoxComponent(-1).sizing(Sizing.fixed(width), Sizing.fixed(height));
    }

    private static List<Integer> bounds(Component c) {
        return List.of(c.x(), c.y(), c.width(), c.height());
    }

    /** A flow with padding, gap, margins, an expanding child and centred cross axis; a grid; a stack. */
    @Test
    void flowGridAndStackPlaceTheirChildren() {
        Component a = box(20, 10);
        Component expanding = new BoxComponent(-1).sizing(Sizing.expand(), Sizing.fixed(20));
        Component content = new BoxComponent(-1).sizing(Sizing.content(4), Sizing.content()).margins(Insets.of(1, 2, 3, 4));
        Component[] cells = {box(10, 10), box(20, 5), box(5, 15)};
        Component stacked = box(10, 10);
        TestScreen.open(root -> {
            FlowLayout row = FlowLayout.horizontal().gap(5).verticalAlignment(Alignment.CENTER);
            row.padding(Insets.of(2, 3, 4, 1)).sizing(Sizing.fixed(110), Sizing.content());
            GridLayout grid = new GridLayout(2).gap(2);
            for (Component cell : cells) {
                grid.child(cell);
            }
            StackLayout stack = new StackLayout().horizontalAlignment(Alignment.END).verticalAlignment(Alignment.CENTER);
            root.child(row.child(a).child(expanding).child(content)).child(grid).child(stack.child(stacked).sizing(Sizing.fixed(40), Sizing.fixed(20)));
        });
        // The row's inner box is 106 by 20 after padding of 1 left, 3 right and 2 top; a sits at
        // padding left 1 and is centred in 20 pixels, so its y is 2 + 5 = 7.
        assertEquals(List.of(1, 7, 20, 10), bounds(a));
        // Fixed widths take 20, plus 26 for content with its margins of 4 and 2, plus two 5-pixel
        // gaps: 56 of 106, so expanding gets 50.
        assertEquals(List.of(26, 2, 50, 20), bounds(expanding));
        // Content starts after expanding at 26 + 50 + 5 = 81, plus its left margin of 4;
        // vertically it sits at top padding 2 plus top margin 1.
        assertEquals(List.of(85, 3, 20, 16), bounds(content));
        assertEquals(List.of(0, 26), List.of(cells[0].x(), cells[0].y()));
        // Grid columns are as wide as their widest cells, 10 and 20, and rows as tall as their
        // tallest, 10 and 15, so column 2 starts at 10 + 2 and row 2 at 26 + 10 + 2.
        assertEquals(List.of(12, 26), List.of(cells[1].x(), cells[1].y()));
        assertEquals(List.of(0, 38), List.of(cells[2].x(), cells[2].y()));
        // The grid ends at 38 + 15 = 53; the stack puts its 10-pixel child at the end of 40 (x 30)
        // and centres it in 20 (y 53 + 5).
        assertEquals(List.of(30, 58), List.of(stacked.x(), stacked.y()));
    }

    /** Fill rounds its percentage, content adds its extra, expand takes all; centring puts an odd pixel after. */
    @Test
    void sizingAndAlignmentArithmetic() {
        // 50% of 75 is 37.5, rounded to 38.
        assertEquals(38, Sizing.fill(50).resolve(75, () -> 0));
        assertEquals(24, Sizing.content(4).resolve(0, () -> 20));
        assertEquals(75, Sizing.expand().resolve(75, () -> 0));
        // The 7 spare pixels split as 3 before the child and 4 after.
        assertEquals(3, Alignment.CENTER.align(11, 4));
        assertEquals(7, Alignment.END.align(11, 4));
    }

    /** Expanders split the leftover evenly (remainder dropped), get nothing when it is overfilled; hidden children take neither space nor a gap. */
    @Test
    void expandSharesAndHiddenChildren() {
        Component[] expanders = new Component[3];
        Component hidden = box(10, 10);
        Component starved = new BoxComponent(-1).sizing(Sizing.fixed(5), Sizing.expand());
        TestScreen.open(root -> {
            FlowLayout column = FlowLayout.vertical().gap(2);
            for (int i = 0; i < expanders.length; i++) {
                column.child(expanders[i] = new BoxComponent(-1).sizing(Sizing.fixed(5), Sizing.expand()));
            }
            column.child(hidden);
            hidden.visible(false);
            FlowLayout full = FlowLayout.vertical();
            full.child(box(5, 120)).child(starved);
            FlowLayout row = FlowLayout.horizontal();
            row.child(column.sizing(Sizing.fixed(5), Sizing.fixed(104))).child(full.sizing(Sizing.fixed(5), Sizing.fixed(100)));
            root.child(row);
        });
        // The hidden child drops out along with its gap, so two gaps of 2 leave 100 of 104; split
        // three ways that is 33 each, remainder 1 dropped, at y 0, 35 and 70.
        assertEquals(List.of(0, 35, 70), List.of(expanders[0].y(), expanders[1].y(), expanders[2].y()));
        assertEquals(33, expanders[2].height());
        // The 120-pixel box already overfills the 100-pixel column, so the expander gets 0 rather
        // than a negative height.
        assertEquals(0, starved.height());
    }

    /** A margin shrinks the space a fill sizing takes its share of and moves the component in. */
    @Test
    void marginsComeOffTheSlot() {
        Component filled = new BoxComponent(-1).sizing(Sizing.fill(50), Sizing.fixed(4)).margins(Insets.of(5));
        TestScreen.open(root -> root.child(FlowLayout.vertical().child(filled).sizing(Sizing.fixed(110), Sizing.content())));
        // Margins of 5 leave a 100-pixel slot from 110; half of that is 50, and the box starts 5
        // in on each axis.
        assertEquals(List.of(5, 5, 50, 4), bounds(filled));
    }

    /** A hidden grid child leaves its cell empty, so the children after it keep their cells. */
    @Test
    void hiddenGridCellKeepsItsPlace() {
        Component[] cells = {box(10, 10), box(20, 10), box(10, 10), box(20, 10)};
        TestScreen.open(root -> {
            GridLayout grid = new GridLayout(2);
            for (Component cell : cells) {
                grid.child(cell);
            }
            root.child(grid);
        });
        cells[1].visible(false);
        // The frame after requestReflow lays the grid out again with cells[1] hidden.
        cells[0].requestReflow();
        TestScreen.frame(0, 0);
        // Column 1 is 10 wide from cells[0] and cells[2], with no gap set, so cells[3] starts at x
        // 10.
        assertEquals(List.of(0, 10, 10, 10), List.of(cells[2].x(), cells[2].y(), cells[3].x(), cells[3].y()));
    }
}
