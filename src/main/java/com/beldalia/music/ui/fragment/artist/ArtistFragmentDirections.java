/*
 * Builds navigation actions that leave the artist screen. actionArtistToAlbum wraps a non-null
 * data root String in an ActionArtistToAlbum, which supplies the target id and a Bundle to the
 * navigation call. actionHomeToPlayer forwards to HomeDirections unchanged. The Bundle key
 * "data_root" is the same string that AlbumFragmentArgs.fromBundle requires, so the album screen
 * reads back the root passed here.
 */
package com.beldalia.music.ui.fragment.artist;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.beldalia.music.HomeDirections;
import com.beldalia.music.R;
import com.beldalia.music.models.song.SongList;

import java.util.HashMap;

public class ArtistFragmentDirections {
    private ArtistFragmentDirections() {
    }

    @NonNull
           public static ActionArtistToAlbum actionArtistToAlbum(@NonNull String dataRoot) {
        return new ActionArtistToAlbum(dataRoot);
    }

    @NonNull
           public static HomeDirections.ActionHomeToPlayer actionHomeToPlayer(boolean isLocal, int index, @NonNull SongList songList) {
        return HomeDirections.actionHomeToPlayer(isLocal, index, songList);
    }

    public static class ActionArtistToAlbum implements NavDirections {
        /**
         * Holds only "data_root", which the constructor and setter set and which getArguments,
         * getDataRoot, equals and hashCode read.
         */
        private final HashMap arguments = new HashMap();

        private ActionArtistToAlbum(@NonNull String dataRoot) {
            if (dataRoot == null) {
                throw new IllegalArgumentException("Argument \"data_root\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("data_root", dataRoot);
        }

        @NonNull
               public ActionArtistToAlbum setDataRoot(@NonNull String dataRoot) {
            if (dataRoot == null) {
                throw new IllegalArgumentException("Argument \"data_root\" is marked as non-null but was passed a null value.");
            }
            arguments.put("data_root", dataRoot);
            return this;
        }

        @NonNull
               @Override
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // Always true after construction, since the constructor throws rather than leave the
            // key unset.
            if (arguments.containsKey("data_root")) {
                String dataRoot = (String) arguments.get("data_root");
                __result.putString("data_root", dataRoot);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // Resource id of the artist-to-album action, the same for every instance.
            return R.id.action_artist_to_album;
        }

        @SuppressWarnings("unchecked")
               //noinspection unchecked
               @NonNull
               public String getDataRoot() {
            return (String) arguments.get("data_root");
        }

        @SuppressWarnings("unchecked")
        @SuppressLint("RestrictedApi")
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            ActionArtistToAlbum that = (ActionArtistToAlbum) object;
            if (arguments.containsKey("data_root") != that.arguments.containsKey("data_root")) {
                return false;
            }
            // Roots are compared with String.equals, and the action id check that follows always
            // matches between two instances of this class.
            if (getDataRoot() != null ? !getDataRoot().equals(that.getDataRoot()) : that.getDataRoot() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // For a root of "a", whose hash is 97, this gives 31 times 128 plus the action id,
            // that is 3968 plus the id.
            result = 31 * result + (getDataRoot() != null ? getDataRoot().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionArtistToAlbum(actionId=" + getActionId() + "){"
                    + "dataRoot=" + getDataRoot()
                    + "}";
        }
    }
}
