/*
 * Reads, through reflection, one type argument that a class passes to its direct superclass, which
 * lets an anonymous subclass carry a generic type into run time.
 */
package tellebex.common.api_client_lib.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GenericTypeUtil {
    /**
     * The type argument at index that the class gives its direct superclass, such as User for
     * new PojoResponse&lt;User&gt;(){}; Object.class when the superclass is not parameterized or
     * has no argument at index.
     */
    public static Type getSuperClassGenericType(Class<?> clazz, int index) {
        // Unlike getSuperclass, this keeps the type arguments; a superclass with no type arguments
        // comes back as a plain Class and fails the check below.
        Type superclass = clazz.getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            return Object.class;
        }
        Type[] arguments = ((ParameterizedType) superclass).getActualTypeArguments();
        return index >= 0 && index < arguments.length ? arguments[index] : Object.class;
    }
}
