package com.dorrobex.layout.style.html.image;

import com.dorrobex.engine.ModuleContext;
import com.dorrobex.layout.style.component.image.ImageComponent;

/**
 * Representation of the HTML <img> tag.
 */

public class ImageWidget extends ImageComponent {

    public ImageWidget(ModuleContext context) {
        super(context);
    }

    @Override
    public String getType() {
        // The type string is the tag name this widget is registered under; renaming it changes
        // which markup it handles.
        return "img";
    }


}
