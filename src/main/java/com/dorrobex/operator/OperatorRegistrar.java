/*
 * Registers the built-in operators for UI components, element widgets and modules in the
 * ModuleContext's TypeRegistry, each under the type string its getType returns. create builds a
 * registrar, registers everything and then calls init. ObjectManager later finds these operators
 * by the type of each stored object. Every operator is built with the same ModuleContext.
 */
package com.dorrobex.operator;

import com.dorrobex.engine.ModuleContext;
import com.dorrobex.a.h.a.body.ContentViewModule;
import com.dorrobex.gesture.GestureModule;
import com.dorrobex.engine.support.api.ApiModule;
import com.dorrobex.a.h.a.animation.AnimationModule;
import com.dorrobex.engine.view.widget.button.ButtonHandler;
import com.dorrobex.engine.ui.component.canvas.CanvasComponent;
import com.dorrobex.engine.ui.component.container.ContainerComponent;
import com.dorrobex.engine.ui.component.dialog.DialogComponent;
import com.dorrobex.engine.ui.component.dialog.PopupComponent;
import com.dorrobex.engine.ui.component.frame.FrameComponent;
import com.dorrobex.engine.ui.component.icon.IconComponent;
import com.dorrobex.image2.ImageModule;
import com.dorrobex.engine.ui.component.input.CheckboxComponent;
import com.dorrobex.layout.style.component.input.TextInputComponent;
import com.dorrobex.engine.ui.component.input.RadioComponent;
import com.dorrobex.engine.ui.component.input.SwitchComponent;
import com.dorrobex.engine.ui.component.keyboard.KeyboardComponent;
import com.dorrobex.engine.ui.component.list.ListViewComponent;
import com.dorrobex.engine.ui.component.nav.NavBarComponent;
import com.dorrobex.engine.ui.component.nav.NavItemComponent;
import com.dorrobex.a.h.a.picker.PickerComponent;
import com.dorrobex.a.h.a.progress.ProgressComponent;
import com.dorrobex.engine.ui.component.refresh.RefreshComponent;
import com.dorrobex.engine.ui.component.refresh.RefreshHeaderComponent;
import com.dorrobex.engine.ui.component.richtext.RichTextComponent;
import com.dorrobex.engine.ui.component.richtext.SpanComponent;
import com.dorrobex.engine.component.widget.safearea.SafeAreaComponent;
import com.dorrobex.ui.scroll.ScrollViewComponent;
import com.dorrobex.ui.slider.SliderComponent;
import com.dorrobex.engine.ui.component.stack.StackComponent;
import com.dorrobex.engine.ui.component.swiper.SwiperComponent;
import com.dorrobex.widget.text.TextComponent;
import com.dorrobex.a.h.a.video.VideoModule;
import com.dorrobex.engine.ui.component.web.WebViewComponent;
import com.dorrobex.engine.ui.element.anchor.AnchorWidget;
import com.dorrobex.engine.ui.element.list.ListItemWidget;
import com.dorrobex.engine.ui.element.list.ListWidget;
import com.dorrobex.widget.div.DivComponent;
import com.dorrobex.widget.form.FormComponent;
import com.dorrobex.a.h.b.heading.Heading1;
import com.dorrobex.a.h.b.heading.Heading2;
import com.dorrobex.a.h.b.heading.Heading3;
import com.dorrobex.a.h.b.heading.Heading4;
import com.dorrobex.a.h.b.heading.Heading5;
import com.dorrobex.a.h.b.heading.Heading6;
import com.dorrobex.layout.style.html.image.ImageWidget;
import com.dorrobex.layout.style.html.paragraph.ParagraphWidget;
import com.dorrobex.layout.style.html.select.SelectWidget;
import com.dorrobex.engine.ui.element.span.SpanWidget;
import com.dorrobex.layout.style.html.style.StyleOperator;
import com.dorrobex.layout.style.html.textarea.TextareaOperator;

public class OperatorRegistrar {

  private final ModuleContext context;
  private final TypeRegistry operatorRegistry;

  /**
   * Registration happens before init here. A registrar built with the constructor alone holds
   * nothing until registerOperators is called.
   */
  public static OperatorRegistrar create( ModuleContext moduleContext ) {
    OperatorRegistrar result = new OperatorRegistrar( moduleContext );
    result.registerOperators();
    result.init();
    return result;
  }

  /**
   * Reads the TypeRegistry once; all registrations go into the registry the context returned at
   * this point.
   */
  public OperatorRegistrar( ModuleContext context ) {
    this.context = context;
    this.operatorRegistry = context.getTypeRegistry();
  }

  /**
   * A later registration for the same type takes effect according to TypeRegistry.register.
   */
  public void registerOperators() {
    // Order matters only where two operators report the same type string, as described above;
    // otherwise each line adds one separate entry.
    registerOperator(new ContainerComponent(context));
    registerOperator( new ButtonHandler( context ) );
    registerOperator( new TextInputComponent( context ) );
    registerOperator( new CheckboxComponent( context ) );
    // ImageModule here and ImageWidget further down are separate entries. If their types were the
    // same, the rule of TypeRegistry.register would decide which one ObjectManager uses.
    registerOperator( new ImageModule( context ) );
    registerOperator( new RadioComponent( context ) );
    registerOperator( new SwitchComponent( context ) );
    registerOperator( new ListViewComponent( context ) );
      registerOperator( new ScrollViewComponent( context ) );
    registerOperator( new SwiperComponent( context ) );
      registerOperator(new TextComponent(context));
      registerOperator(new VideoModule(context));
      registerOperator(new FrameComponent(context));
      registerOperator(new SliderComponent(context));
      registerOperator(new ProgressComponent(context));
      registerOperator(new RichTextComponent(context));
      registerOperator(new SpanComponent(context));
      registerOperator(new RefreshComponent(context));
      registerOperator(new RefreshHeaderComponent(context));
      registerOperator(new WebViewComponent(context));
      registerOperator(new ImageWidget(context));
      registerOperator(new NavBarComponent(context));
      registerOperator(new NavItemComponent(context));
      registerOperator(new CanvasComponent(context));
      registerOperator(new SafeAreaComponent(context));
      registerOperator(new DialogComponent(context));
      registerOperator(new PopupComponent(context));
      registerOperator(new IconComponent(context));
      registerOperator(new PickerComponent(context));
      registerOperator(new StackComponent(context));
      // Each operator must still report a non-null type. Otherwise registration stops with an
      // exception at that line, and every operator listed after it stays unregistered.
      registerOperator(new AnchorWidget(context));
      registerOperator(new DivComponent(context));
      registerOperator(new SpanWidget(context));
      registerOperator(new TextareaOperator(context));
      registerOperator(new SelectWidget(context));
      // The six heading operators are registered one by one, each under the type it reports.
      registerOperator(new Heading1(context));
      registerOperator(new Heading2(context));
      registerOperator(new Heading3(context));
      registerOperator(new Heading4(context));
      registerOperator(new Heading5(context));
      registerOperator(new Heading6(context));
      registerOperator(new ParagraphWidget(context));
      registerOperator(new StyleOperator(context));
      registerOperator(new ListItemWidget(context));
      registerOperator(new ListWidget(context));
      registerOperator(new FormComponent(context));
      // The last operators, modules among them, go into the same registry as the visual
      // components, so ObjectManager finds them by type in the same way.
      registerOperator(new ApiModule(context));
      registerOperator(new AnimationModule(context));
      registerOperator(new KeyboardComponent(context));
      registerOperator(new ContentViewModule(context));
      registerOperator(new GestureModule(context));
  }


  /**
   * Accepts an operator of any generic parameter. A type that is already present is passed to
   * register again, and TypeRegistry decides the outcome.
   */
  public void registerOperator( Operator<?> operator ) {
    String type = operator.getType();
    // An operator with a null type could never be found by type lookup, so it is rejected with its
    // class name in the message.
    if(type==null)throw new IllegalStateException("The operator '" + operator.getClass().getName() + "' returns a null type via getType()");
    operatorRegistry.register( type, operator );
  }

  /**
   * Runs after registerOperators when called through create, so any work added here can rely on
   * every built-in operator being registered.
   */
  public void init() {
  }

}
