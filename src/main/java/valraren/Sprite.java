/*
 * Loads an image from "images/" on the classpath through the context class loader and draws it
 * either at a point or centred in a dimension.
 */
package valraren;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

public class Sprite {
    private Image image;
    public Sprite(String in_imageName) {
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        URL resource = classLoader.getResource("images/" + in_imageName);
        System.out.println(classLoader.getResource("images/"));
        ImageIcon imageIcon = new ImageIcon(resource); 
        image = imageIcon.getImage(); 
    }
    public Image getImage(){
        return image;   
    }
    public void draw(Graphics2D in_g2d, Point in_pos){
        in_g2d.drawImage(image, (int)in_pos.x, (int)in_pos.y, null);
    }
    public void drawCentered(Graphics2D in_g2d,Dimension in_dim){
        // Subtracts the image size from the area and halves it, so a 64-pixel-wide image in an
        // 800-wide area sits at x = 368.
        in_g2d.drawImage(image, (int)((in_dim.width-image.getWidth(null))/2.0), (int)((in_dim.height-image.getHeight(null))/2.0), null);
    }
}
