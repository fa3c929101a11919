/*
 * Walks a reflected type and every type reachable through its fields, throwing a RuntimeException
 * at the first type that is not allowed. Allowed types are primitives, Serializable or Parcelable
 * classes, and classes implementing JsonInterface, whose declared fields are checked in turn.
 * Collection, map and sparse-array classes must be parameterized, and their type arguments are
 * checked instead. checkType and checkParameterizedType call each other and share one set of
 * visited classes, so self-referencing classes do not recurse forever.
 */
package com.obdeno.common.util;

import android.os.Build;
import android.os.Parcelable;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class JsonTypeValidator {
    public static void validate(@NonNull Type type) {
        // The root is checked with modifier 0, so it is never skipped as static or transient.
        checkType(type, type.toString(), "", 0, new HashSet<>());
    }

    private static void checkType(@NonNull Type type, @NonNull String parent, @NonNull String name,
                                  int modifier, @NonNull Set<Type> checkedTypes) {
        if (type instanceof Class) {
            Class<?> clz = (Class<?>) type;
            boolean isTransient = Modifier.isTransient(modifier);
            boolean isStatic = Modifier.isStatic(modifier);
            // Static and transient fields are skipped together with their types.
            if (isTransient || isStatic) {
                // 不检查
            } else if (clz.isPrimitive()) {
                // 基本类型检查通过
            } else {
                if (clz.isArray()) {
                    // For an array the element type is checked; the array class itself then passes
                    // as Serializable.
                    checkType(clz.getComponentType(), parent, name, 0, checkedTypes);
                }
                // A raw List or Map field reaches here and throws, while List<Foo> arrives as a
                // ParameterizedType and is handled by checkParameterizedType.
                if (isContainerType(clz)) {
                    // 抛出异常
                    throw new RuntimeException(String.format("%s （类：%s，属性：%s） 必须参数化，不能为原始类型!", type, parent, name));
                } else if (Serializable.class.isAssignableFrom(clz)) {
                    // 实现 Serializable 接口检查通过
                } else if (Parcelable.class.isAssignableFrom(clz)) {
                    // 实现了 Parcelable 接口检查通过
                } else if (JsonInterface.class.isAssignableFrom(clz)) {
                    // 检查引用关联
                    checkedTypes.add(type);
                    // The class is added before its fields are walked, so a field of the same
                    // type, e.g. a Node with a Node next, is not checked again.
                    for (Field field : clz.getDeclaredFields()) {
                        if (!checkedTypes.contains(field.getGenericType())) {
                            checkType(field.getGenericType(), type.toString(), field.getName(), field.getModifiers(), checkedTypes);
                        }
                    }
                } else {
                    throw new RuntimeException(String.format("%s （类：%s，属性：%s） 没有实现 JsonInterface!", type, parent, name));
                }
            }
        } else if (type instanceof ParameterizedType) {
            checkParameterizedType((ParameterizedType) type, parent, name, checkedTypes);
        } else if (type instanceof GenericArrayType) {
            checkType(((GenericArrayType) type).getGenericComponentType(), parent, name, 0, checkedTypes);
        } else if (type instanceof WildcardType) {
            // Only the first upper bound is used; for ? or ? super Foo that bound is Object, which
            // passes none of the checks and so throws.
            checkType(((WildcardType) type).getUpperBounds()[0], parent, name, 0, checkedTypes);
        } else if (type instanceof TypeVariable) {
            // 类型变量：实际类型在参数化处检查
        } else {
            throw new RuntimeException(String.format("%s （类：%s，属性：%s） 没有实现 JsonInterface!", type, parent, name));
        }
    }

    private static void checkParameterizedType(ParameterizedType type, String parent, String name, Set<Type> checkedTypes) {
        Type raw = type.getRawType();
        // A container raw type is accepted here because it is parameterized, and only its
        // arguments need checking.
        if (!isContainerType(raw) && !checkedTypes.contains(raw)) {
            checkType(raw, parent, name, 0, checkedTypes);
        }
        for (Type arg : type.getActualTypeArguments()) {
            if (!checkedTypes.contains(arg)) {
                if (arg instanceof ParameterizedType) {
                    checkParameterizedType((ParameterizedType) arg, parent, name, checkedTypes);
                } else {
                    checkType(arg, parent, name, 0, checkedTypes);
                }
            }
        }
    }

    private static boolean isContainerType(Type type) {
        if (!(type instanceof Class)) {
            return false;
        }
        Class<?> clz = (Class<?>) type;
        return Collection.class.isAssignableFrom(clz) || Map.class.isAssignableFrom(clz) || SparseArray.class.isAssignableFrom(clz)
                || SparseBooleanArray.class.isAssignableFrom(clz) || SparseIntArray.class.isAssignableFrom(clz) || isSparseLongArray(clz) ||
                SparseArrayCompat.class.isAssignableFrom(clz);
    }

    private static boolean isSparseLongArray(Class<?> clz) {
        // SparseLongArray exists only from API 18 (JELLY_BEAN_MR2), so on older versions no class
        // is treated as one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return false;
        } else {
            return SparseLongArray.class.isAssignableFrom(clz);
        }
    }
}
