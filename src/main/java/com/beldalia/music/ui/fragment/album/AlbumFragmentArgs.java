/*
 * Holds the album screen's single required argument, a non-null String under "data_root", read
 * from a Bundle by fromBundle or assembled by the Builder and written back by toBundle. Both entry
 * points reject a missing key or a null value, so every instance's getDataRoot returns a non-null
 * String.
 */
package com.beldalia.music.ui.fragment.album;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class AlbumFragmentArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private AlbumFragmentArgs() {
    }

    private AlbumFragmentArgs(HashMap argumentsMap) {
        // Copies the Builder's entries into this instance's own map, which keeps the instance
        // unaffected by later setDataRoot calls.
        this.arguments.putAll(argumentsMap);
    }

    @SuppressWarnings("unchecked")
    public static AlbumFragmentArgs fromBundle(Bundle bundle) {
        AlbumFragmentArgs __result = new AlbumFragmentArgs();
        bundle.setClassLoader(AlbumFragmentArgs.class.getClassLoader());
        // A missing key and a key that maps to null both throw IllegalArgumentException, and the
        // two messages tell the cases apart.
        if (bundle.containsKey("data_root")) {
            String dataRoot;
            dataRoot = bundle.getString("data_root");
            if (dataRoot == null) {
                throw new IllegalArgumentException("Argument \"data_root\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("data_root", dataRoot);
        } else {
            throw new IllegalArgumentException("Required argument \"data_root\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
           //noinspection unchecked
           @NonNull
           public String getDataRoot() {
        // Returns the stored String directly, since every construction path sets this key.
        return (String) arguments.get("data_root");
    }

    @SuppressWarnings("unchecked")
    @SuppressLint("RestrictedApi")
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("data_root")) {
            String dataRoot = (String) arguments.get("data_root");
            // Writes the same key that fromBundle reads, so fromBundle(toBundle()) yields an equal
            // object.
            __result.putString("data_root", dataRoot);
        }
        return __result;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        AlbumFragmentArgs that = (AlbumFragmentArgs) object;
        if (arguments.containsKey("data_root") != that.arguments.containsKey("data_root")) {
            return false;
        }
        // Values are compared with String.equals, so two instances built from equal strings are
        // equal even when the strings are different objects.
        if (getDataRoot() != null ? !getDataRoot().equals(that.getDataRoot()) : that.getDataRoot() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // The result is 31 plus the string's hash, so for "a", whose hashCode is 97, it is 128.
        result = 31 * result + (getDataRoot() != null ? getDataRoot().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AlbumFragmentArgs{"
                + "dataRoot=" + getDataRoot()
                + "}";
    }

    public static class Builder {
        private final HashMap arguments = new HashMap();

        /**
         * Copies the original's map so the rebuilt arguments can differ in data_root without
         * touching the original.
         */
        public Builder(AlbumFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        public Builder(@NonNull String dataRoot) {
            if (dataRoot == null) {
                throw new IllegalArgumentException("Argument \"data_root\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("data_root", dataRoot);
        }

        public AlbumFragmentArgs build() {
            AlbumFragmentArgs result = new AlbumFragmentArgs(arguments);
            return result;
        }

        @NonNull
               public Builder setDataRoot(@NonNull String dataRoot) {
            // Rejects null here as well, which keeps the non-null rule for arguments that start
            // from a copy.
            if (dataRoot == null) {
                throw new IllegalArgumentException("Argument \"data_root\" is marked as non-null but was passed a null value.");
            }
            arguments.put("data_root", dataRoot);
            return this;
        }

        @SuppressWarnings("unchecked")
               //noinspection unchecked
               @NonNull
               public String getDataRoot() {
            return (String) arguments.get("data_root");
        }
    }
}
