package com.velverix.nameart.photo.maker;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The application object: keeps the text colour, the font index into EditActivity.style and the
 * last saved picture while the app runs.
 */
public class Global extends Application {

    private int color = Color.BLACK;
    private int position;
    private Bitmap finalImage;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Bitmap getfinalImage() {
        return finalImage;
    }

    public void setfinalImage(Bitmap finalImage) {
        this.finalImage = finalImage;
    }
}
