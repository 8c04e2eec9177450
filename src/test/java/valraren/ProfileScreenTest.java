/*
 * Checks the profile screen on a real window: its title and size at start-up, how a typed name
 * becomes a saved profile line of name and progress 0, which names keep the create button
 * disabled, and how wheel scrolling moves the highlighted row until a click chooses a profile and
 * opens the menu. Text is set on the event thread and the tests read back the profiles file.
 */
package valraren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Dimension;
import java.util.List;

import org.junit.jupiter.api.Test;

class ProfileScreenTest extends WindowTest {

    void type(String text) throws Exception {
        // The second, empty task on the event thread lets any work queued by the text change
        // finish before the test checks the button or the text.
        onEdt(() -> panel.introViewport.inputArea.setText(text));
        onEdt(() -> { });
    }

    @Test
    void startOpensTheProfileScreen() throws Exception {
        start();
        assertEquals("Move&Fix", main.getTitle());
        assertSame(panel, panel.introViewport.getParent());
        // The size is polled because the final layout can arrive after the window is first shown.
        waitFor(() -> panel.introViewport.getSize().equals(new Dimension(800, 608)));
    }

    @Test
    void createButtonAddsTheProfile() throws Exception {
        start();
        type("anna1");
        click(panel.introViewport, 450, 380);
        // A new profile is saved with progress 0.
        assertEquals(List.of("anna1/0"), read("profiles.pro"));
        assertEquals("anna1", panel.introViewport.proList.userList.get(0).name);
    }

    @Test
    void nameRuleKeepsTheButtonDisabled() throws Exception {
        start("anna1/0");
        IntroViewport intro = panel.introViewport;
        // "ANNA1" differs from the existing profile anna1 only by case; each name must leave the
        // button disabled, and the click after it must add nothing.
        for (String name : new String[] {"abc", "ab cd", "ANNA1"}) {
            type(name);
            assertSame(intro.btn_create_disabled, intro.btn_create_using, name);
            click(intro, 450, 380);
        }
        assertEquals(List.of("anna1/0"), read("profiles.pro"));

        type("bo/bby");
        // The slash, which separates name from progress in the profiles file, is dropped from the
        // typed text.
        assertEquals("bobby", intro.inputArea.getText());
        assertNotSame(intro.btn_create_disabled, intro.btn_create_using);
    }

    @Test
    void wheelScrollsTheListAndAClickChoosesTheRow() throws Exception {
        String[] profiles = new String[12];
        for (int i = 0; i < 12; i++) {
            // Profile user(10+i) gets progress i, so user12 has progress 2.
            profiles[i] = "user" + (10 + i) + "/" + i;
        }
        start(profiles);
        IntroViewport intro = panel.introViewport;

        move(intro, 400, 214);
        assertEquals("user11", intro.highlightedUser.name);
        for (int i = 0; i < 3; i++) {
            wheel(intro, 400, 214, 1);
        }
        // Three notches give a scroll location of 2, and the same pointer row now shows user13
        // instead of user11.
        assertEquals(2, intro.proList.scrollLocation);
        assertEquals("user13", intro.highlightedUser.name);
        wheel(intro, 400, 214, -1);
        assertEquals("user12", intro.highlightedUser.name);

        click(intro, 400, 214);
        assertEquals("user12", panel.user.name);
        assertEquals(2, panel.user.progress);
        assertEquals("Move&Fix Main Menu", main.getTitle());
        assertSame(panel, panel.menuViewport.getParent());
    }
}
