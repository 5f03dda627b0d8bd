/*
 * Generic Parcelable.Creator that builds instances by reflectively calling the target class's
 * public constructor taking a Parcel, letting parcelable classes declare CREATOR without a
 * dedicated creator class.
 */
package telecom.mdesk.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Array;

public final class ReflectiveCreator<T> implements Parcelable.Creator<T> {

    Class<T> clazz;

    public ReflectiveCreator(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public final T createFromParcel(Parcel parcel) {

        T instance;
        try {
                // getConstructor only sees public constructors, so a non-public Parcel constructor
                // also lands in the NoSuchMethodException branch; an exception thrown inside the
                // constructor arrives wrapped and is rethrown by the general catch.
                instance = clazz.getConstructor(Parcel.class).newInstance(parcel);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("A constructor which like \"public "+clazz.getName()+"(Parcel in)\" needed", e);
        } catch (Exception e) {
            throw new RuntimeException("Create from parcel failed for class " + clazz, e);
        }

        return instance;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final T[] newArray(int size) {
        // Array.newInstance creates an array whose runtime component type is clazz, so the
        // unchecked cast matches T[] at runtime.
        T[] array = (T[]) Array.newInstance(clazz, size);
        return array;
    }

}
