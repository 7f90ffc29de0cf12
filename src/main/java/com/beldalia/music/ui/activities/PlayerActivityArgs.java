/*
 * Carries three player-screen arguments, a local flag, an index and a non-null SongList, in a raw
 * HashMap keyed by "isLocal", "index" and "song_list". Instances come from fromBundle, which reads
 * and checks a Bundle, or from the Builder, whose map build() copies; toBundle writes the same
 * keys back. Every instance holds all three keys, because fromBundle throws on any missing one and
 * the Builder's main constructor sets all three, so the getters can unbox without a missing-key
 * case.
 */
package com.beldalia.music.ui.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.beldalia.music.models.song.SongList;

import java.io.Serializable;
import java.util.HashMap;

public class PlayerActivityArgs implements NavArgs {
    /**
     * Store shared by the getters, toBundle, equals and hashCode; the keys are the Bundle key
     * strings and the values are a boxed Boolean, a boxed Integer and a SongList.
     */
    private final HashMap arguments = new HashMap();

    private PlayerActivityArgs() {
    }

    /**
     * Copies the entries into this instance's own map, so later Builder setter calls do not change
     * an object that has already been built.
     */
    private PlayerActivityArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @SuppressWarnings("unchecked")
    public static PlayerActivityArgs fromBundle(Bundle bundle) {
        PlayerActivityArgs __result = new PlayerActivityArgs();
        // Set before any read so the Bundle can load the app's SongList class when it unparcels
        // "song_list".
        bundle.setClassLoader(PlayerActivityArgs.class.getClassLoader());
        // Keys are checked in the order isLocal, index, song_list, and the first missing one
        // throws, so a Bundle lacking both index and song_list reports only index.
        if (bundle.containsKey("isLocal")) {
            boolean isLocal;
            isLocal = bundle.getBoolean("isLocal");
            __result.arguments.put("isLocal", isLocal);
        } else {
            throw new IllegalArgumentException("Required argument \"isLocal\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("index")) {
            int index;
            index = bundle.getInt("index");
            __result.arguments.put("index", index);
        } else {
            throw new IllegalArgumentException("Required argument \"index\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("song_list")) {
            SongList songList;
            // The check is on the declared class, not on the value, so if SongList were neither
            // Parcelable nor Serializable every call would fail here even with the key present.
            if (Parcelable.class.isAssignableFrom(SongList.class) || Serializable.class.isAssignableFrom(SongList.class)) {
                songList = (SongList) bundle.get("song_list");
            } else {
                throw new UnsupportedOperationException(SongList.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            // A key that is present but maps to null is rejected too, so getSongList never returns
            // null for an instance built here.
            if (songList == null) {
                throw new IllegalArgumentException("Argument \"song_list\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("song_list", songList);
        } else {
            throw new IllegalArgumentException("Required argument \"song_list\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
           //noinspection unchecked
           public boolean getIsLocal() {
        // Unboxes the stored Boolean and relies on the key always being present, as the
        // construction paths guarantee.
        return (boolean) arguments.get("isLocal");
    }

    @SuppressWarnings("unchecked")
           //noinspection unchecked
           public int getIndex() {
        return (int) arguments.get("index");
    }

    @SuppressWarnings("unchecked")
    @SuppressLint("RestrictedApi")
    public SongList getSongList() {
        // Returns the same SongList reference that is held in the map, not a copy.
        return (SongList) arguments.get("song_list");
    }

    @SuppressWarnings("unchecked")
    @SuppressLint("RestrictedApi")
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("isLocal")) {
            boolean isLocal = (boolean) arguments.get("isLocal");
            __result.putBoolean("isLocal", isLocal);
        }
        if (arguments.containsKey("index")) {
            int index = (int) arguments.get("index");
            __result.putInt("index", index);
        }
        if (arguments.containsKey("song_list")) {
            SongList songList = (SongList) arguments.get("song_list");
            // Prefers putParcelable when SongList is Parcelable, and a null value also takes this
            // branch because casting null succeeds; putSerializable is used only for a non-null
            // value of a type that is Serializable but not Parcelable.
            if (Parcelable.class.isAssignableFrom(SongList.class) || songList == null) {
                __result.putParcelable("song_list", (Parcelable) Parcelable.class.cast(songList));
            } else if (Serializable.class.isAssignableFrom(SongList.class)) {
                __result.putSerializable("song_list", (Serializable) Serializable.class.cast(songList));
            } else {
                throw new UnsupportedOperationException(SongList.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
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

        PlayerActivityArgs that = (PlayerActivityArgs) object;
        // Key presence is compared before the value for each argument, so two objects differ if
        // one lacks a key that the other holds.
        if (arguments.containsKey("isLocal") != that.arguments.containsKey("isLocal")) {
            return false;
        }
        if (getIsLocal() != that.getIsLocal()) {
            return false;
        }
        if (arguments.containsKey("index") != that.arguments.containsKey("index")) {
            return false;
        }
        if (getIndex() != that.getIndex()) {
            return false;
        }
        if (arguments.containsKey("song_list") != that.arguments.containsKey("song_list")) {
            return false;
        }
        // The list is compared with its own equals method and with null handled, not by reference.
        if (getSongList() != null ? !getSongList().equals(that.getSongList()) : that.getSongList() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Uses a fold with multiplier 31: for isLocal true, index 2 and a list whose hash is 0,
        // the result goes 1, 32, 994 and then 30814.
        result = 31 * result + (getIsLocal() ? 1 : 0);
        result = 31 * result + getIndex();
        result = 31 * result + (getSongList() != null ? getSongList().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PlayerActivityArgs{"
                + "isLocal=" + getIsLocal()
                + ", index=" + getIndex()
                + ", songList=" + getSongList()
                + "}";
    }

    public static class Builder {
        private final HashMap arguments = new HashMap();

        /**
         * Starts from a copy of an existing instance's map, so single fields can be changed and
         * the object rebuilt without altering the original.
         */
        public Builder(PlayerActivityArgs original) {
            this.arguments.putAll(original.arguments);
        }

        /**
         * The two primitives are stored before the null check, but the throw discards the whole
         * Builder, so a null list never yields an instance.
         */
        public Builder(boolean isLocal, int index, @NonNull SongList songList) {
            this.arguments.put("isLocal", isLocal);
            this.arguments.put("index", index);
            if (songList == null) {
                throw new IllegalArgumentException("Argument \"song_list\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("song_list", songList);
        }

        public PlayerActivityArgs build() {
            PlayerActivityArgs result = new PlayerActivityArgs(arguments);
            return result;
        }

        @NonNull
               public Builder setIsLocal(boolean isLocal) {
            arguments.put("isLocal", isLocal);
            return this;
        }

        @NonNull
               public Builder setIndex(int index) {
            arguments.put("index", index);
            return this;
        }

        @NonNull
               public Builder setSongList(@NonNull SongList songList) {
            if (songList == null) {
                throw new IllegalArgumentException("Argument \"song_list\" is marked as non-null but was passed a null value.");
            }
            arguments.put("song_list", songList);
            return this;
        }

        @SuppressWarnings("unchecked")
               //noinspection unchecked
               public boolean getIsLocal() {
            return (boolean) arguments.get("isLocal");
        }

        @SuppressWarnings("unchecked")
               //noinspection unchecked
               public int getIndex() {
            return (int) arguments.get("index");
        }

        @SuppressWarnings("unchecked")
        @SuppressLint("RestrictedApi")
        public SongList getSongList() {
            return (SongList) arguments.get("song_list");
        }
    }
}
