/*
 * Top-level panel that owns the four screens and shows one at a time. Each solo method removes the
 * other three screens and adds the chosen one to a 1 x 1 grid. It also holds the current user,
 * which the intro screen sets before the menu is shown, and repaints itself every 30 ms. Every
 * screen is built with a reference back to this panel, and the intro screen is shown first.
 */
package valraren;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.Timer;

public class MasterPanel extends JPanel implements ActionListener {

    /**
     * Shared text that the intro screen draws as its version label.
     */
    public static String version = "";

    Timer timer;

    int mouseX, mouseY;

    EditorViewport editorViewport;
    GameViewport gameViewport;
    MenuViewport menuViewport;
    IntroViewport introViewport;

    Dimension size = new Dimension(800, 608);

    Main parent;

    public User user;

    public MasterPanel(Main in_parent) {
        setDoubleBuffered(true);
        setFocusable(true);
        setBackground(new Color(200, 200, 200));
        setPreferredSize(size);
        setMaximumSize(size);
        setMinimumSize(size);
        setSize(size);

        timer = new Timer(30, this);
        timer.start();

        // GridLayout(1, 1) makes the single added screen fill the whole panel.
        setLayout(new GridLayout(1, 1));

        parent = in_parent;

        setBackground(new Color(255, 0, 0));

        // The screens must exist before soloIntro adds introViewport.
        editorViewport = new EditorViewport(this);
        gameViewport = new GameViewport(this);
        menuViewport = new MenuViewport(this);
        introViewport = new IntroViewport(this);

        soloIntro();

        setPreferredSize(size);
        setMaximumSize(size);
        setMinimumSize(size);
        setSize(size);
    }

    public void paint(Graphics g) {
        super.paint(g);

        Toolkit.getDefaultToolkit().sync();
        g.dispose();
    }

    public void actionPerformed(ActionEvent e) {
        repaint();
    }

    /**
     * The menu's map lists are recreated, and the highlight name is cleared before highlights are
     * rechecked, so no stale map stays selected.
     */
    public void soloMenu() {
        echo("MENU...");
        parent.setTitle("Move&Fix Main Menu");
        remove(editorViewport);
        remove(gameViewport);
        remove(introViewport);
        add(menuViewport);
        menuViewport.requestFocus();
        menuViewport.recreateMapLists();
        menuViewport.highlightedMapName = "";
        menuViewport.checkMapHighlights();
    }

    /**
     * Shows editorViewport, although the echo and title texts say about.
     */
    public void soloEditor() {
        echo("ABOUT...");
        parent.setTitle("Move&Fix -- ABOUT --");
        remove(gameViewport);
        remove(menuViewport);
        remove(introViewport);
        add(editorViewport);
        editorViewport.requestFocus();
    }

    /**
     * Unlike the other switches, this leaves the window title unchanged.
     */
    public void soloGame() {
        echo("Game Na...");
        remove(editorViewport);
        remove(menuViewport);
        remove(introViewport);
        add(gameViewport);
        gameViewport.requestFocus();
    }

    public void soloIntro() {
        echo("Intro Muna...");
        parent.setTitle("Move&Fix");
        remove(editorViewport);
        remove(menuViewport);
        remove(gameViewport);
        add(introViewport);
        introViewport.requestFocus();
    }

    /**
     * in_user must be non-null, because its name and progress are printed straight away.
     */
    public void setUser(User in_user) {
        user = in_user;
        System.out.println("Setting the user to " + user.name + ", with a progress of " + user.progress);
    }

    private void echo(String in_string) {
        System.out.println(in_string);
    }
}
