// Stand-in for Cocoa-Java's NSSelector (macOS only, served by no registry): a method named for
// reflection, which a control invokes on its target with itself as the sender.
package com.apple.cocoa.foundation;

public class NSSelector {
    String name;
    Class[] parameterTypes;

    public NSSelector(String name, Class[] parameterTypes) {
        this.name = name;
        this.parameterTypes = parameterTypes;
    }

    public Object invoke(Object target, Object argument) {
        try {
            return target.getClass().getMethod(name, parameterTypes).invoke(target, argument);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
