/*
 * Carries isLocal, index and song_list for the navigation action R.id.action_home_to_player.
 * actionHomeToPlayer is the entry point: it builds an ActionHomeToPlayer whose private map is the
 * single store for those arguments. Setters update the map in place, and getArguments serializes
 * it into a fresh Bundle. equals, hashCode and toString are derived from the same map through the
 * getters, together with the action id.
 */
package com.beldalia.music;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.beldalia.music.models.song.SongList;

import java.io.Serializable;
import java.util.HashMap;

public class HomeDirections {
  private HomeDirections() {
  }

  /**
   * The private constructor leaves this method as the way to create directions. It throws
   * IllegalArgumentException on a null songList.
   */
  @NonNull
  public static ActionHomeToPlayer actionHomeToPlayer(boolean isLocal, int index,
      @NonNull SongList songList) {
    return new ActionHomeToPlayer(isLocal, index, songList);
  }

  @SuppressWarnings("unused")
  public static class ActionHomeToPlayer implements NavDirections {
    /**
     * The raw HashMap maps argument names to values. Because every key is set in the constructor,
     * getIsLocal and getIndex never unbox null.
     */
    private final HashMap arguments = new HashMap();

    private ActionHomeToPlayer(boolean isLocal, int index, @NonNull SongList songList) {
      this.arguments.put("isLocal", isLocal);
      this.arguments.put("index", index);
      // The non-null contract on songList is enforced here by hand, since the annotation alone
      // does not prevent a null at runtime.
      if (songList == null) {
        throw new IllegalArgumentException("Argument \"song_list\" is marked as non-null but was passed a null value.");
      } else {
        this.arguments.put("song_list", songList);
        return;
      }
    }

    /**
     * Setters return the same instance, so arguments can be adjusted in one expression after the
     * factory call.
     */
    @NonNull
    public ActionHomeToPlayer setIsLocal(boolean isLocal) {
      this.arguments.put("isLocal", isLocal);
      return this;
    }

    @NonNull
    public ActionHomeToPlayer setIndex(int index) {
      this.arguments.put("index", index);
      return this;
    }

    @NonNull
    public ActionHomeToPlayer setSongList(@NonNull SongList songList) {
      if (songList == null) {
        throw new IllegalArgumentException("Argument \"song_list\" is marked as non-null but was passed a null value.");
      } else {
        this.arguments.put("song_list", songList);
        return this;
      }
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A fresh Bundle per call keeps earlier results unaffected by later setter calls.
      Bundle result = new Bundle();
      if (this.arguments.containsKey("isLocal")) {
        boolean isLocal = (boolean) this.arguments.get("isLocal");
        result.putBoolean("isLocal", isLocal);
      }

      if (this.arguments.containsKey("index")) {
        int index = (int) this.arguments.get("index");
        result.putInt("index", index);
      }

      if (this.arguments.containsKey("song_list")) {
        SongList songList = (SongList) this.arguments.get("song_list");
        // putParcelable is used when SongList implements Parcelable. The else branch handles a
        // Serializable SongList.
        if (Parcelable.class.isAssignableFrom(SongList.class) || songList == null) {
          result.putParcelable("song_list", (Parcelable) Parcelable.class.cast(songList));
        } else {
          // A SongList that is neither Parcelable nor Serializable cannot be placed in a Bundle,
          // so an exception is thrown.
          if (!Serializable.class.isAssignableFrom(SongList.class)) {
            throw new UnsupportedOperationException(SongList.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
          }

          result.putSerializable("song_list", (Serializable) Serializable.class.cast(songList));
        }
      }

      return result;
    }

    public boolean getIsLocal() {
      return (boolean)this.arguments.get("isLocal");
    }

    public int getIndex() {
      return (int)this.arguments.get("index");
    }

    @Nullable
    public SongList getSongList() {
      return (SongList)this.arguments.get("song_list");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      } else if (object != null && getClass() == object.getClass()) {
        ActionHomeToPlayer that = (ActionHomeToPlayer) object;
        // Presence and value are checked per argument, song lists with a null-aware equals, and
        // the result ends on matching action ids.
        if (this.arguments.containsKey("isLocal") != that.arguments.containsKey("isLocal")) {
          return false;
        } else if (getIsLocal() != that.getIsLocal()) {
          return false;
        } else if (this.arguments.containsKey("index") != that.arguments.containsKey("index")) {
          return false;
        } else if (getIndex() != that.getIndex()) {
          return false;
        } else if (this.arguments.containsKey("song_list") != that.arguments.containsKey("song_list")) {
          return false;
        } else if (getSongList() != null) {
          if (!getSongList().equals(that.getSongList())) {
            return false;
          }
        } else if (that.getSongList() != null) {
          return false;
        }

        return getActionId() == that.getActionId();
      } else {
        return false;
      }
    }

    @Override
    public int hashCode() {
      int result = 1;
      // The hash is built so that equal objects hash alike. With isLocal true and index 0, it
      // gives 1*31+1=32, then 32*31+0=992, before the list hash and the action id are folded in
      // with the same multiply-by-31 step; overflow wraps.
      result = 31 * result + (getIsLocal() ? 1 : 0);
      result = 31 * result + getIndex();
      result = 31 * result + (getSongList() != null ? getSongList().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionHomeToPlayer(actionId=" + getActionId() + "){" +
          "isLocal=" + getIsLocal() +
          ", index=" + getIndex() +
          ", songList=" + getSongList() +
          "}";
    }

    /**
     * This id selects the navigation action and also takes part in equals and hashCode.
     */
    @Override
    public int getActionId() {
      return R.id.action_home_to_player;
    }
  }
}
