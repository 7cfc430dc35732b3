/*
 * Supplies an image on request, such as when graphics are saved.
 */
package com.elsalia.spoiklin.view.internal;

import java.awt.image.BufferedImage;

public interface ImageSupply {
    BufferedImage getImage();
}
