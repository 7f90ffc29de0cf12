/*
 * Provides one static factory that forwards its three player arguments unchanged to
 * HistoryDirections.historyToPlayer and returns that action, and the private constructor prevents
 * instantiation.
 */
package com.beldalia.music.ui.fragment.history;

import androidx.annotation.NonNull;

import com.beldalia.music.HistoryDirections;
import com.beldalia.music.models.song.SongList;

public class HistoryFragmentDirections {
  private HistoryFragmentDirections() {
  }

  @NonNull
  public static HistoryDirections.HistoryToPlayer historyToPlayer(boolean isLocal, int index,
      @NonNull SongList songList) {
    return HistoryDirections.historyToPlayer(isLocal, index, songList);
  }
}
