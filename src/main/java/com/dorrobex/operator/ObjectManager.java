/*
 * Routes create, get, set, call, listen and destroy requests for script-side objects, named by
 * string ids, to the Operator registered for each object's type. Instances and their types live in
 * the context's ObjectStore, and operators in its TypeRegistry. Most calls look up the type by id,
 * then the operator by type, then the instance. An object must be created before other calls name
 * its id, because findOperator throws for ids with no stored type.
 */
package com.dorrobex.operator;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.core.ComponentRef;
import com.dorrobex.engine.core.ExecContext;

public class ObjectManager {

  private final ModuleContext context;
  private final TypeRegistry typeRegistry;
  private final ObjectStore objectStore;

  public ObjectManager( ModuleContext context ) {
    this.context = context;
    this.typeRegistry = context.getTypeRegistry();
    this.objectStore = context.getObjectStore();
  }

  /**
   * A PropertyHandler from the operator answers first. When there is none, or it returns null,
   * operator.get is asked, so a null from the handler cannot be told apart from a missing value.
   */
  public final Object getProperty( String id, String name ) {
    Operator operator = findOperator( id );
    Object instance = objectStore.get(id);
    Object result = null;
    PropertyHandler propertyHandler = operator.getPropertyHandler(instance);
    if(propertyHandler !=null){
      result = propertyHandler.get(instance,name);
    }

    if(result ==null){
      result = operator.get( instance, name );
    }
    return result;
  }

  /**
   * An unknown type gets a DefaultOperator registered while the context is active, so later
   * creates of that type reuse it; when the context is inactive the error is reported and null
   * returned.
   */
  public final Object createObject( String id, String type, Object properties ) {
    Operator operator = findOperatorByType( type );
    if( operator == null ) {
        if(context.isActive()){
            operator = new DefaultOperator(type);
            typeRegistry.register(type,operator);
        }else {
            context.getNavigator().reportError("create type not suport: "+type,null);
            return null;
        }
    }
    AttributeMap propertyMap = AttributeMap.from( properties );
    Object result = operator.create( id,propertyMap );
    // The instance is stored before postCreate so the operator can already find it by id.
    // Properties are applied after postCreate, and only when there are any. A null from create
    // leaves nothing stored.
    if( result != null ) {
      objectStore.put( id, result, type );
      operator.postCreate( id,result );
      if(!propertyMap.isEmpty()){
        operator.set( result, propertyMap );
      }
    }

    return result;
  }

  /**
   * Throws RuntimeException when the id has no stored type, or its type has no operator.
   */
  public final Object callMethod( String id, String method, Object parameters ,ExecContext ctx) {
    AttributeMap propertyMap = AttributeMap.from( parameters );

    Operator operator = findOperator( id );
    Object target = objectStore.get( id );
    return operator.call( target, method, propertyMap ,ctx);

  }

  public final void release(Object obj){
  }

  /**
   * Unlike the other methods, ignores an unknown id instead of throwing; the instance leaves the
   * store only after operator.destroy returns.
   */
  public final void destroyObject( String id ) {
    Operator operator = findOperatorById( id );
    if( operator != null ) {
      Object target = objectStore.get( id );
      operator.destroy( target );
      objectStore.remove( id );
    }
  }

  /**
   * The operator lookup runs even when there are no properties, so an unknown id still throws.
   */
  public final void setObject( String id, Object properties ) {
    AttributeMap attributeMap = AttributeMap.from( properties );
    Operator operator = findOperator( id );
    Object target = objectStore.get( id );
    if( !attributeMap.isEmpty() ) {
      operator.set( target, attributeMap );
    }
  }

  public final void setListener( String objectId, String type,boolean listen ) {
    Operator operator = findOperator( objectId );
    // The component ref records the change before the operator is told, both when adding and when
    // removing.
    ComponentRef ref = objectStore.getRef( objectId );
    if( listen ) {
      ref.addEvent( type );
    }else {
      ref.removeEvent( type );
    }
    operator.listen(objectId,objectStore.get( objectId ) ,type,listen);
  }

  /**
   * Tells two failures apart: no stored type for the id, or no operator registered for that type.
   */
  Operator findOperator( String id ) {
    String type = objectStore.getType( id );
    if( type == null ) {
      throw new RuntimeException( "Could not find operator with id \"" + id + "\"" );
    }
    Operator result = findOperatorByType( type );
    if( result == null ) {
      throw new RuntimeException( "Could not find operator for object type \"" + type + "\"" );
    }
    return result;
  }


  private Operator findOperatorById( String id ) {
    Operator result = null;
    String type = objectStore.getType( id );
    if( type != null ) {
      result = findOperatorByType( type );
    }
    return result;
  }

  Operator findOperatorByType( String type ) {
    return typeRegistry.get( type );
  }

}
