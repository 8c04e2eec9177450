/*
 * Builds and draws the menu's list of level names: either the 20 official levels "1" to "20", or
 * the .lvl files found in levels/custom with official names removed. draw shows up to 11 names
 * starting from scrollLocation, labels official levels beyond the current user's progress as
 * Locked, and adds bobbing scroll arrows driven by increaser. scrollLocation is meant to stay
 * between 0 and maxScrollLocation.
 */
package valraren;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.io.File;
import java.util.LinkedList;

public class MapList {

    public final int TYPE_OFFICIAL = 0;
    public final int TYPE_CUSTOM = 1;
    public final int AMOUNT_OF_OFFICIAL_LEVELS = 20;
    public final int MAPS_PER_PAGE = 11;

    LinkedList<String> nameList;

    MenuViewport parent;

    Sprite scrollDown;
    Sprite scrollUp;

    /**
     * An animation counter; each unit shifts the arrows' sine phase by 4 degrees, so 90 units make
     * one full bob.
     */
    long increaser = 0;

    int scrollLocation = 0;
    int maxScrollLocation;

    public MapList(int type, MenuViewport in_parent) {
        parent = in_parent;

        nameList = new LinkedList<String>();

        scrollDown = new Sprite("sprite_scroll_down.png");
        scrollUp = new Sprite("sprite_scroll_up.png");

        int i;

        if (type == TYPE_OFFICIAL) {
            for (i = 0; i < AMOUNT_OF_OFFICIAL_LEVELS; i++) {
                nameList.add("" + (i + 1));
            }
            // Twenty names minus 11 per page gives 9.
            maxScrollLocation = 9;
        } else if (type == TYPE_CUSTOM) {
            File folder = new File(System.getProperty("user.dir") + "/levels/custom/");
            File[] listOfFiles = folder.listFiles();

            // listFiles returns null when the folder is missing or unreadable, which leaves the
            // list empty.
            for (i = 0; listOfFiles != null && i < listOfFiles.length; i++) {
                if (listOfFiles[i].getName().endsWith(".lvl")) {
                    nameList.add(listOfFiles[i].getName().replace(".lvl", ""));
                }
            }

            // Drop custom files named like official levels, restarting the scan after each removal
            for (i = 0; i < nameList.size(); i++) {
                if (isAnOfficialMap(nameList.get(i))) {
                    nameList.remove(i);
                    i = -1;
                }
            }

            // This is negative when there are fewer than 11 custom maps; for example, 4 files give
            // -7, and the down arrow then never shows.
            maxScrollLocation = nameList.size() - MAPS_PER_PAGE;
        }
    }

    public void draw(Graphics2D g2d, int x, int y) {

        g2d.setFont(new Font("Arial Rounded MT Bold", Font.PLAIN, 12));
        // The first pass draws a faint dark shadow 2 px right and 3 px down, and the second pass
        // draws the coloured text over it.
        g2d.setColor(new Color(0, 0, 0, 80));
        int i;
        for (i = 0; i < minimum(MAPS_PER_PAGE, nameList.size()); i++) {
            // A row is Locked when its absolute index exceeds the user's progress and the name is
            // official; a progress of 3 leaves the first four levels open. Text is centred on x by
            // subtracting half its measured width.
            if (i + scrollLocation > parent.parent.user.progress && isAnOfficialMap(nameList.get(i))) {
                g2d.drawString("Locked", x + 2 - g2d.getFontMetrics().stringWidth("Locked") / 2, y + (16 * i) + 3);
            } else {
                g2d.drawString(nameList.get(i + scrollLocation), x + 2 - g2d.getFontMetrics().stringWidth(nameList.get(i + scrollLocation)) / 2, y + (16 * i) + 3);
            }
        }

        g2d.setColor(new Color(0xF8C256));

        for (i = 0; i < minimum(MAPS_PER_PAGE, nameList.size()); i++) {
            if (i + scrollLocation > parent.parent.user.progress && isAnOfficialMap(nameList.get(i))) {
                g2d.setColor(new Color(180, 180, 180));
                g2d.drawString("Locked", x - g2d.getFontMetrics().stringWidth("Locked") / 2, y + (16 * i));
            } else {
                g2d.setColor(new Color(0xF8C256));
                g2d.drawString(nameList.get(i + scrollLocation), x - g2d.getFontMetrics().stringWidth(nameList.get(i + scrollLocation)) / 2, y + (16 * i));
            }
        }

        if (scrollLocation < maxScrollLocation) {
            // The arrow bobs 5 px around a base 162 px below y, half a cycle out of phase with the
            // up arrow.
            g2d.drawImage(scrollDown.getImage(), x - 7, (int) (y + 162 + (Math.sin(Math.toRadians(increaser * 4 - 180))) * 5), null);
        }

        if (scrollLocation > 0) {
            g2d.drawImage(scrollUp.getImage(), x - 7, (int) (y - 29 + (Math.sin(Math.toRadians(increaser * 4))) * 5), null);
        }
    }

    public boolean isAnOfficialMap(String name) {
        for (int i = 0; i < AMOUNT_OF_OFFICIAL_LEVELS; i++) {
            if (name.equals("" + (i + 1))) {
                return true;
            }
        }
        return false;
    }

    public int minimum(int a, int b) {
        if (a < b) {
            return a;
        } else {
            return b;
        }
    }
}
