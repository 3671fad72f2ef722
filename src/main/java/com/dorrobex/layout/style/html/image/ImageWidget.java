/*
 * Registers the image module under the element type "img". All image behaviour comes from
 * ImageModule.
 */
package com.dorrobex.layout.style.html.image;

import com.dorrobex.engine.ModuleContext;
import com.dorrobex.image2.ImageModule;

/**
 * Representation of the HTML <img> tag.
 */

public class ImageWidget extends ImageModule {

    public ImageWidget(ModuleContext context) {
        super(context);
    }

    @Override
    public String getType() {
        return "img";
    }


}
