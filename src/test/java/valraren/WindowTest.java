package valraren;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs a real Main with user.dir pointed at a temporary folder and drives it with the events a
 * person's mouse and keys would send.
 */
abstract class WindowTest {

    @TempDir
    Path dir;

    Main main;
    MasterPanel panel;

    @BeforeEach
    void pointUserDirAtTheTemporaryFolder() throws Exception {
        System.setProperty("user.dir", dir.toString());
        Files.createDirectories(dir.resolve("levels/custom"));
    }

    @AfterEach
    void closeTheWindow() throws Exception {
        if (main != null) {
            onEdt(() -> main.dispose());
        }
    }

    void start(String... profiles) throws Exception {
        if (profiles.length > 0) {
            Files.write(dir.resolve("profiles.pro"), List.of(profiles));
        }
        onEdt(() -> main = new Main());
        panel = (MasterPanel) main.getContentPane().getComponent(0);
    }

    /** Starts with one profile and chooses it, as a click on the first row does. */
    MenuViewport startAtMenu(String profile) throws Exception {
        start(profile);
        click(panel.introViewport, 400, 198);
        return panel.menuViewport;
    }

    /** A level file from rows of cells, one character a cell; the rest of the 25 x 18 grid is floor. */
    void writeLevel(String name, String... rows) throws Exception {
        List<String> lines = new ArrayList<>();
        for (int y = 0; y < 18; y++) {
            List<String> cells = new ArrayList<>();
            for (int x = 0; x < 25; x++) {
                cells.add(y < rows.length && x < rows[y].length() ? "" + rows[y].charAt(x) : "0");
            }
            lines.add(String.join(",", cells));
        }
        Files.write(dir.resolve("levels/" + name + ".lvl"), lines);
    }

    List<String> read(String name) throws Exception {
        return Files.readAllLines(dir.resolve(name));
    }

    static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        boolean[] met = new boolean[1];
        for (int i = 0; i < 250 && !met[0]; i++) {
            onEdt(() -> met[0] = condition.getAsBoolean());
            Thread.sleep(20);
        }
        assertTrue(met[0], "condition not met in 5 s");
    }

    static void move(Component c, int x, int y) throws Exception {
        onEdt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false)));
    }

    static void drag(Component c, int x, int y) throws Exception {
        onEdt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, 0, false)));
    }

    /** Moves the pointer there, then presses. */
    static void click(Component c, int x, int y) throws Exception {
        move(c, x, y);
        onEdt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1)));
    }

    /** A press that opens a modal chooser, which the caller then answers. */
    static void clickLater(Component c, int x, int y) throws Exception {
        move(c, x, y);
        SwingUtilities.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1)));
    }

    static void wheel(Component c, int x, int y, int rotation) throws Exception {
        onEdt(() -> c.dispatchEvent(new MouseWheelEvent(c, MouseEvent.MOUSE_WHEEL, 0, 0, x, y, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, rotation)));
    }

    static void key(Component c, int keyCode) throws Exception {
        onEdt(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED)));
    }

    /** Presses an arrow key in the game and waits until the step and any push have ended. */
    void step(int keyCode) throws Exception {
        key(panel.gameViewport, keyCode);
        waitFor(() -> panel.gameViewport.player.waitingForInput && panel.gameViewport.player.targetPosition == null);
    }

    static JFileChooser openChooser() {
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser) {
                return (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
            }
        }
        return null;
    }

    /** Chooses the file in the chooser that is open, or cancels it when file is null. */
    static void answerChooser(File file) throws Exception {
        waitFor(() -> openChooser() != null);
        JFileChooser chooser = openChooser();
        onEdt(() -> {
            if (file == null) {
                chooser.cancelSelection();
            } else {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
        waitFor(() -> openChooser() == null);
    }
}
