/*
 * Builds navigation actions that leave the album screen. actionAlbumToSong wraps a non-null songs
 * root String in an ActionAlbumToSong, whose getActionId and getArguments give the navigation call
 * its target id and Bundle. actionHomeToPlayer forwards to HomeDirections unchanged. The action's
 * map holds only "songs_root", which its constructor and setter both check for null.
 */
package com.beldalia.music.ui.fragment.album;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.beldalia.music.HomeDirections;
import com.beldalia.music.R;
import com.beldalia.music.models.song.SongList;

import java.util.HashMap;

public class AlbumFragmentDirections {
    private AlbumFragmentDirections() {
    }

    @NonNull
           public static ActionAlbumToSong actionAlbumToSong(@NonNull String songsRoot) {
        return new ActionAlbumToSong(songsRoot);
    }

    @NonNull
           public static HomeDirections.ActionHomeToPlayer actionHomeToPlayer(boolean isLocal, int index, @NonNull SongList songList) {
        return HomeDirections.actionHomeToPlayer(isLocal, index, songList);
    }

    public static class ActionAlbumToSong implements NavDirections {
        /**
         * Holds only "songs_root", which getArguments, the getter, equals and hashCode all read
         * from here.
         */
        private final HashMap arguments = new HashMap();

        private ActionAlbumToSong(@NonNull String songsRoot) {
            if (songsRoot == null) {
                throw new IllegalArgumentException("Argument \"songs_root\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("songs_root", songsRoot);
        }

        @NonNull
               public ActionAlbumToSong setSongsRoot(@NonNull String songsRoot) {
            if (songsRoot == null) {
                throw new IllegalArgumentException("Argument \"songs_root\" is marked as non-null but was passed a null value.");
            }
            arguments.put("songs_root", songsRoot);
            return this;
        }

        @NonNull
               @Override
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // Only "songs_root" is copied into the Bundle; the action id travels separately
            // through getActionId.
            if (arguments.containsKey("songs_root")) {
                String songsRoot = (String) arguments.get("songs_root");
                __result.putString("songs_root", songsRoot);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_album_to_song;
        }

        @SuppressWarnings("unchecked")
               //noinspection unchecked
               @NonNull
               public String getSongsRoot() {
            return (String) arguments.get("songs_root");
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

            ActionAlbumToSong that = (ActionAlbumToSong) object;
            if (arguments.containsKey("songs_root") != that.arguments.containsKey("songs_root")) {
                return false;
            }
            if (getSongsRoot() != null ? !getSongsRoot().equals(that.getSongsRoot()) : that.getSongsRoot() != null) {
                return false;
            }
            // The action id is compared as well, but for this class it is always
            // R.id.action_album_to_song, so between two instances the result rests on songs_root
            // alone.
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Folds in the root's hash and then the action id, so with a root whose hash is 0 the
            // result is 31 times 31 plus the id, that is 961 plus the id.
            result = 31 * result + (getSongsRoot() != null ? getSongsRoot().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Prints the numeric action id first and then the root.
            return "ActionAlbumToSong(actionId=" + getActionId() + "){"
                    + "songsRoot=" + getSongsRoot()
                    + "}";
        }
    }
}
