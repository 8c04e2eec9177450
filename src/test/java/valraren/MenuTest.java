/*
 * Checks the main menu through simulated mouse events on a real window: which official maps lock
 * against the chosen profile's progress, which custom maps are listed, how hovering fills and
 * reorders the scoreboard, how the wheel scrolls only the list under the pointer, and which clicks
 * open a game, the editor or the profile screen. Each test starts from the profile screen and
 * chooses a profile whose number after the slash is its progress.
 */
package valraren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class MenuTest extends WindowTest {

    @Test
    void officialMapsLockPastTheProgressAndCustomMapsAreListed() throws Exception {
        writeLevel("custom/mine", "S");
        writeLevel("custom/7", "S");
        MenuViewport menu = startAtMenu("anna1/3");

        assertEquals(20, menu.officialList.nameList.size());
        assertFalse(menu.isLocked(menu.officialList, 3));
        // With progress 3, official indexes 0 to 3 are open and index 4 is the first locked one;
        // lowering progress to 0 then leaves only index 0 open.
        assertTrue(menu.isLocked(menu.officialList, 4));
        // Both custom files were written, but only "mine" is expected in the list.
        assertEquals(List.of("mine"), menu.customList.nameList);
        assertFalse(menu.isLocked(menu.customList, 0));

        panel.user.progress = 0;
        assertFalse(menu.isLocked(menu.officialList, 0));
        assertTrue(menu.isLocked(menu.officialList, 1));
    }

    @Test
    void menuOpensWithoutTheCustomFolder() throws Exception {
        // The setup creates levels/custom, so deleting it here makes the menu open with no custom
        // folder.
        Files.delete(dir.resolve("levels/custom"));
        MenuViewport menu = startAtMenu("anna1/3");

        assertSame(panel, menu.getParent());
        assertEquals(List.of(), menu.customList.nameList);
    }

    @Test
    void hoverShowsTheScoresInEitherOrder() throws Exception {
        Files.write(dir.resolve("levels/3.sco"), List.of("anna/12/0:10.5", "bert/9/0:20.0"));
        MenuViewport menu = startAtMenu("anna1/3");

        move(menu, 144, 230);
        assertEquals("3", menu.highlightedMapName);
        // The two clicks reorder the same two scores, putting bert first and then anna.
        click(menu, 500, 390);
        assertEquals("bert", menu.scoreboard.playerList.get(0).name);
        click(menu, 650, 390);
        assertEquals("anna", menu.scoreboard.playerList.get(0).name);

        move(menu, 144, 214);
        assertEquals("2", menu.highlightedMapName);
        // Map 2 has no score file, so hovering it shows an empty scoreboard and leaves a 2.sco
        // file behind.
        assertEquals(0, menu.scoreboard.playerList.size());
        assertTrue(Files.exists(dir.resolve("levels/2.sco")));
    }

    @Test
    void wheelScrollsTheCustomList() throws Exception {
        for (int i = 0; i < 12; i++) {
            writeLevel("custom/map" + (10 + i), "S");
        }
        MenuViewport menu = startAtMenu("anna1/0");

        move(menu, 320, 200);
        wheel(menu, 320, 200, 1);
        wheel(menu, 320, 200, 1);
        // Two wheel notches over the custom list give a scroll location of 1, and the official
        // list stays at 0.
        assertEquals(1, menu.customList.scrollLocation);
        assertEquals(0, menu.officialList.scrollLocation);
        assertEquals("custom/" + menu.customList.nameList.get(1), menu.highlightedMapName);
    }

    @Test
    void clicksStartOpenMapsAndSwitchScreens() throws Exception {
        writeLevel("1", "S");
        MenuViewport menu = startAtMenu("anna1/0");

        // With progress 0 the row for map 2 is locked, so this click leaves the menu showing.
        click(menu, 144, 214);
        assertSame(panel, menu.getParent());

        click(menu, 300, 528);
        assertSame(panel, panel.editorViewport.getParent());
        click(panel.editorViewport, 760, 590);
        assertSame(panel, menu.getParent());

        click(menu, 144, 528);
        assertSame(panel, panel.introViewport.getParent());
        assertEquals("Move&Fix", main.getTitle());

        menu = startAtMenu("anna1/0");
        // The first official row opens level "1" in the game screen.
        click(menu, 144, 198);
        assertSame(panel, panel.gameViewport.getParent());
        assertEquals("1", panel.gameViewport.level.name);
    }
}
