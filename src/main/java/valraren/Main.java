package valraren;

import javax.swing.JFrame;

/**
 * The program's window; MasterPanel fills it and opens the profile screen.
 */
public class Main extends JFrame {

    public Main() {
        add(new MasterPanel(this));
        pack();
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setVisible(true);
    }

    public static void main(String[] args) {
        new Main();
    }
}
