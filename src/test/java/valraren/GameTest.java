/*
 * Plays small maps from the menu and checks moves, box positions, score lines and profile
 * progress. In MAP_ONE, one RIGHT walks to (2, 1) and a second pushes the box onto the target at
 * (4, 1). Each step counts as a move.
 */
package valraren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.util.List;

import org.junit.jupiter.api.Test;

class GameTest extends WindowTest {

    static final String[] MAP_ONE = {"222222", "2S0BT2", "222222"};

    GameViewport play(MenuViewport menu, int row) throws Exception {
        // x 144 is the centre of the official list, and y is the middle of the row.
        click(menu, 144, 198 + 16 * row);
        return panel.gameViewport;
    }

    @Test
    void finishingMapOneScoresItAndOpensMapTwo() throws Exception {
        writeLevel("1", MAP_ONE);
        MenuViewport menu = startAtMenu("anna1/0");
        GameViewport game = play(menu, 0);
        // Key events only reach the game once it owns the focus.
        waitFor(game::isFocusOwner);

        // The wall at (0, 1) refuses the step, so no step begins.
        key(game, KeyEvent.VK_LEFT);
        assertNull(game.player.targetPosition);
        step(KeyEvent.VK_RIGHT);
        assertTrue(game.keepUpdatingTheTimer);
        step(KeyEvent.VK_RIGHT);

        assertSame(panel, menu.getParent());
        // Two moves, and a time under ten seconds.
        assertTrue(read("levels/1.sco").get(0).matches("anna1/2/0:0\\d\\.\\d"), read("levels/1.sco").toString());
        assertEquals(List.of("anna1/1"), read("profiles.pro"));
        // Progress 1 opens row 1.
        assertFalse(menu.isLocked(menu.officialList, 1));
        assertEquals("anna1", menu.scoreboard.playerList.get(0).name);
    }

    @Test
    void wallsAndBoxesStopTheStepAndIceSlides() throws Exception {
        writeLevel("1", "2222222", "2SBB002", "20I0002", "2B00002", "2222222");
        GameViewport game = play(startAtMenu("anna1/0"), 0);

        // Two boxes in a row block RIGHT and a wall blocks LEFT, so no move is made. The test's
        // indices, 0 for (1, 3), 1 for (2, 1) and 2 for the ice at (2, 2), read the file column by
        // column.
        step(KeyEvent.VK_RIGHT);
        step(KeyEvent.VK_LEFT);
        assertEquals(0, game.moves);
        assertEquals(2.0, game.level.boxList.get(1).gridPos.x);

        // The first DOWN reaches (1, 2). The second is refused because the box at (1, 3) has the
        // wall behind it.
        step(KeyEvent.VK_DOWN);
        step(KeyEvent.VK_DOWN);
        assertEquals(1, game.moves);
        assertEquals(3.0, game.level.boxList.get(0).gridPos.y);

        // The ice slides to x 5 against the wall, while the player takes one step to x 2.
        step(KeyEvent.VK_RIGHT);
        assertEquals(2, game.moves);
        assertEquals(5.0, game.level.boxList.get(2).gridPos.x);
        assertEquals(2.0, game.player.gridPos.x);
    }

    @Test
    void escapeScoresNothingAndReplayKeepsTheProgress() throws Exception {
        writeLevel("1", MAP_ONE);
        MenuViewport menu = startAtMenu("anna1/5");

        GameViewport game = play(menu, 0);
        step(KeyEvent.VK_RIGHT);
        // Escaping mid-level scores nothing.
        key(game, KeyEvent.VK_ESCAPE);
        assertSame(panel, menu.getParent());
        assertEquals(List.of(), read("levels/1.sco"));

        play(menu, 0);
        step(KeyEvent.VK_RIGHT);
        step(KeyEvent.VK_RIGHT);
        assertEquals(1, read("levels/1.sco").size());
        // Map 1 is below progress 5, so profiles.pro and progress stay unchanged.
        assertEquals(List.of("anna1/5"), read("profiles.pro"));
        assertEquals(5, panel.user.progress);
    }
}
