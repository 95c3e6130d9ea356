// Stand-in for the GrowingIO analytics SDK's marker annotation, which no registry serves.
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface Instrumented {
}
