/*
 * Holds binding variable id 1, named customer in AppDataBinderMapper.
 */
package app.resources;

public class BindingIds {
    public final static int customerBrId = 1;
}
