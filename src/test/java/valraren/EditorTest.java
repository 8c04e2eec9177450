package valraren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class EditorTest extends WindowTest {

    EditorViewport openEditor() throws Exception {
        // The press at (300, 528) falls inside the editor button, which spans x 256..384 and y
        // 512..544.
        click(startAtMenu("anna1/0"), 300, 528);
        return panel.editorViewport;
    }

    /** Chooses the piece in the strip, then clicks the first cell and drags through the others. */
    static void place(EditorViewport editor, int choice, int... cells) throws Exception {
        // Choice 3 gives x 132 and (132 - 8) / 40 = 3. Grid presses hit the centre of a cell.
        click(editor, 12 + 40 * choice, 590);
        click(editor, cells[0] * 32 + 16, cells[1] * 32 + 16);
        // cells holds x, y pairs. The first pair is pressed and the rest are dragged through.
        for (int i = 2; i < cells.length; i += 2) {
            drag(editor, cells[i] * 32 + 16, cells[i + 1] * 32 + 16);
        }
    }

    static long count(List<String> lines, String cell) {
        // Counts one code over every cell of the file.
        return lines.stream().flatMap(line -> List.of(line.split(",")).stream()).filter(cell::equals).count();
    }

    @Test
    void drawnMapIsSavedListedPlayedAndScored() throws Exception {
        EditorViewport editor = openEditor();
        // 222222 / 2SBT02 / 20I0T2 / 222222
        place(editor, EditorViewport.CHOICE_CONCRETE, 0, 0, 1, 0, 2, 0, 3, 0, 4, 0, 5, 0, 5, 1, 5, 2, 5, 3, 4, 3, 3, 3, 2, 3, 1, 3, 0, 3, 0, 2, 0, 1);
        place(editor, EditorViewport.CHOICE_START, 1, 1);
        place(editor, EditorViewport.CHOICE_BOX, 2, 1);
        place(editor, EditorViewport.CHOICE_ICE, 2, 2);
        place(editor, EditorViewport.CHOICE_TARGET, 3, 1, 4, 2);

        // x 610 lies in the save button. The chooser that opens is filled in by answerChooser.
        clickLater(editor, 610, 590);
        // The name has no suffix, so save appends ".lvl".
        answerChooser(dir.resolve("levels/custom/mine").toFile());
        List<String> lines = read("levels/custom/mine.lvl");
        // One line per grid row.
        assertEquals(18, lines.size());
        assertEquals("2,S,B,T,0,2", lines.get(1).substring(0, 11));
        // The ring of walls around a 6 x 4 box is 6 * 2 + 2 * 2 = 16 cells.
        assertEquals(List.of(1L, 1L, 1L, 2L, 16L), List.of(count(lines, "S"), count(lines, "B"), count(lines, "I"), count(lines, "T"), count(lines, "2")));
        assertEquals(List.of(), read("levels/custom/mine.sco"));

        // x 760 lies in the menu button, which spans 728..792.
        click(editor, 760, 590);
        MenuViewport menu = panel.menuViewport;
        assertEquals(List.of("mine"), menu.customList.nameList);
        // (320, 198) is the first row of the custom list.
        click(menu, 320, 198);
        assertEquals("custom/mine", panel.gameViewport.level.name);
        // RIGHT pushes B onto the target at (3, 1) and LEFT steps back. DOWN reaches (1, 2). RIGHT
        // pushes the ice, which slides to the target at (4, 2) and stops against the wall, making
        // 4 moves.
        for (int key : new int[] {KeyEvent.VK_RIGHT, KeyEvent.VK_LEFT, KeyEvent.VK_DOWN, KeyEvent.VK_RIGHT}) {
            step(key);
        }
        // Finishing the map has brought the menu back.
        assertSame(panel, menu.getParent());
        assertTrue(read("levels/custom/mine.sco").get(0).startsWith("anna1/4/"));
    }

    @Test
    void loadedMapIsEditedAndSavedUnderAnotherName() throws Exception {
        writeLevel("1", "222222", "2SBT02", "222222");
        EditorViewport editor = openEditor();

        // x 690 lies in the load button.
        clickLater(editor, 690, 590);
        answerChooser(dir.resolve("levels/1.lvl").toFile());
        // Erasing the wall at (5, 1) turns its 2 into 0.
        place(editor, EditorViewport.CHOICE_EMPTY, 5, 1);
        clickLater(editor, 610, 590);
        answerChooser(dir.resolve("levels/custom/copy.lvl").toFile());

        List<String> original = read("levels/1.lvl");
        List<String> copy = read("levels/custom/copy.lvl");
        assertEquals("2,S,B,T,0,0", copy.get(1).substring(0, 11));
        // Only row 1 should differ from the loaded map.
        copy.set(1, original.get(1));
        assertEquals(original, copy);
    }

    @Test
    void placingReplacesTheCellAndCancelChangesNothing() throws Exception {
        EditorViewport editor = openEditor();
        place(editor, EditorViewport.CHOICE_TARGET, 3, 3);
        // A box placed on the target's cell replaces the target.
        place(editor, EditorViewport.CHOICE_BOX, 3, 3);
        assertEquals(0, editor.targetList.size());
        assertEquals(1, editor.boxList.size());

        clickLater(editor, 610, 590);
        // null cancels the dialog. Neither the save nor the load changes anything.
        answerChooser(null);
        clickLater(editor, 690, 590);
        answerChooser(null);
        assertEquals(1, editor.boxList.size());
        assertEquals(List.of(), List.of(new File(dir.toFile(), "levels/custom").list()));
    }

    @Test
    void everyCellKindSurvivesLoadAndSave() throws Exception {
        writeLevel("all", "2SBIT0", "T");
        LevelContainer level = new LevelContainer();
        level.loadFile(dir.resolve("levels/all.lvl").toFile());
        // Row 0 reads 2, S, B, I, T, 0, and row 1 holds the second target at (0, 1).
        assertEquals(Block.CONCRETE, level.blocks[0][0].type);
        assertEquals(0.0, level.blocks[0][0].pos.x);
        assertEquals(32.0, level.blocks[1][0].pos.x);
        assertEquals(1.0, level.startPoint.x);
        assertEquals(List.of(MovableBox.TYPE_NORMAL, MovableBox.TYPE_ICE), List.of(level.boxList.get(0).type, level.boxList.get(1).type));
        assertEquals(2, level.targetList.size());

        new LevelContainer(level.blocks, level.startPoint, level.boxList, level.targetList).saveFile(dir.resolve("levels/custom/all.lvl").toFile());
        assertEquals(read("levels/all.lvl"), read("levels/custom/all.lvl"));
        assertFalse(Files.size(dir.resolve("levels/custom/all.sco")) > 0);

        // The new box shares the cell of the target at (0, 1). Reloading keeps both pieces, and
        // the cell stays empty.
        level.boxList.add(new MovableBox(new Point(0, 1), MovableBox.TYPE_NORMAL));
        level.saveFile(dir.resolve("levels/custom/all.lvl").toFile());
        LevelContainer boxOnTarget = new LevelContainer();
        boxOnTarget.loadFile(dir.resolve("levels/custom/all.lvl").toFile());
        assertEquals(3, boxOnTarget.boxList.size());
        assertEquals(Block.EMPTY, boxOnTarget.blocks[0][1].type);
    }
}
