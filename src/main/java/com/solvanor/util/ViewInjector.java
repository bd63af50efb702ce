/*
 * Applies InjectView by reflection. A class-level annotation on the target sets the activity's
 * content view first, so the lookups below can find views. Then each annotated field declared on
 * the target's own class gets the view found by its id; inherited fields are not scanned.
 */
package com.solvanor.util;

import android.app.Activity;

import java.lang.reflect.Field;

public class ViewInjector {
    public static void inject(Activity activity, Object target) {
        InjectView layout = target.getClass().getAnnotation(InjectView.class);
        if (layout != null) {
            activity.setContentView(layout.value());
        }
        for (Field field : target.getClass().getDeclaredFields()) {
            InjectView id = field.getAnnotation(InjectView.class);
            if (id != null) {
                field.setAccessible(true);
                try {
                    field.set(target, activity.findViewById(id.value()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
