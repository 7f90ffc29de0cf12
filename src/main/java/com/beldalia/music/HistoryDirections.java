/*
 * Wraps the arguments of the navigation action R.id.history_to_player as NavDirections.
 * historyToPlayer creates a HistoryToPlayer that stores isLocal, index and song_list in a private
 * map. Setters replace map entries, and getArguments turns the map into a Bundle with the same key
 * names. The getters back equals, hashCode and toString, so those three methods see the same data
 * that getArguments hands to navigation.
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

public class HistoryDirections {
  private HistoryDirections() {
  }

  /**
   * A null songList fails fast with IllegalArgumentException. Otherwise a new HistoryToPlayer
   * holds all three arguments.
   */
  @NonNull
  public static HistoryToPlayer historyToPlayer(boolean isLocal, int index,
      @NonNull SongList songList) {
    return new HistoryToPlayer(isLocal, index, songList);
  }

  @SuppressWarnings("unused")
  public static class HistoryToPlayer implements NavDirections {
    /**
     * All three keys go in during construction and are only overwritten after that. This is why
     * getIsLocal and getIndex can cast and unbox without a null check.
     */
    private final HashMap arguments = new HashMap();

    private HistoryToPlayer(boolean isLocal, int index, @NonNull SongList songList) {
      this.arguments.put("isLocal", isLocal);
      this.arguments.put("index", index);
      // Annotations alone do not stop null at runtime. This check, repeated in setSongList, keeps
      // song_list non-null.
      if (songList == null) {
        throw new IllegalArgumentException("Argument \"song_list\" is marked as non-null but was passed a null value.");
      } else {
        this.arguments.put("song_list", songList);
        return;
      }
    }

    /**
     * Setters mutate this instance and return it for chaining. For example, setIsLocal(true) then
     * setIndex(5) leaves the map holding true and 5.
     */
    @NonNull
    public HistoryToPlayer setIsLocal(boolean isLocal) {
      this.arguments.put("isLocal", isLocal);
      return this;
    }

    @NonNull
    public HistoryToPlayer setIndex(int index) {
      this.arguments.put("index", index);
      return this;
    }

    @NonNull
    public HistoryToPlayer setSongList(@NonNull SongList songList) {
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
      // Each call builds a separate Bundle snapshot of the current map.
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
        // If SongList implements Parcelable, the list is stored with putParcelable. If not, the
        // Serializable branch below is tried.
        if (Parcelable.class.isAssignableFrom(SongList.class) || songList == null) {
          result.putParcelable("song_list", (Parcelable) Parcelable.class.cast(songList));
        } else {
          // Without either interface the value has no Bundle representation, so
          // UnsupportedOperationException is thrown.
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
        HistoryToPlayer that = (HistoryToPlayer) object;
        // Each argument is checked first for presence on both sides and then for value. song_list
        // uses a null-aware equals, and the check finishes by comparing action ids.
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
      // The multiply-by-31 fold mirrors equals. With isLocal false and index 4, it gives
      // 1*31+0=31, then 31*31+4=965, before the list hash and the action id are added.
      result = 31 * result + (getIsLocal() ? 1 : 0);
      result = 31 * result + getIndex();
      result = 31 * result + (getSongList() != null ? getSongList().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "HistoryToPlayer(actionId=" + getActionId() + "){" +
          "isLocal=" + getIsLocal() +
          ", index=" + getIndex() +
          ", songList=" + getSongList() +
          "}";
    }

    /**
     * This resource id names the navigation action, and it is included in equality and hashing.
     */
    @Override
    public int getActionId() {
      return R.id.history_to_player;
    }
  }
}
