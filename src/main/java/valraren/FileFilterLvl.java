/*
 * A file-chooser filter built from a space-separated suffix list: accept lets through directories
 * and any file whose name ends in one of the suffixes, and the description shows each suffix as a
 * wildcard.
 */
package valraren;

import java.io.File;
import java.util.StringTokenizer;

import javax.swing.filechooser.FileFilter;

public class FileFilterLvl extends FileFilter {

    private String description = "";
    private String[] suf;
    final boolean HIDE_OFFICIAL_MAPS = false;

    public FileFilterLvl(String suffix) {

        // Example: ".lvl .sco" gives suf = {".lvl", ".sco"} and the description "*.lvl *.sco "
        // with a trailing space.
        StringTokenizer st = new StringTokenizer(suffix);
        suf = new String[st.countTokens()];
        for (int i = 0; i < suf.length; i++) {
            suf[i] = st.nextToken();
            description += "*" + suf[i] + " ";
        }
    }

    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }

        // Names "1.lvl" to "20.lvl" count as official; they are rejected only while
        // HIDE_OFFICIAL_MAPS is true.
        if (isOfficial(f.getName()) && HIDE_OFFICIAL_MAPS) {
            return false;
        }

        for (int i = 0; i < suf.length; i++) {
            if (f.getName().endsWith(suf[i])) {
                return true;
            }
        }

        return false;
    }

    public String getDescription() {
        return description;
    }

    public boolean isOfficial(String s) {
        for (int i = 0; i < 20; i++) {
            if (s.equals("" + (i + 1) + ".lvl")) {
                return true;
            }
        }
        return false;
    }
}
