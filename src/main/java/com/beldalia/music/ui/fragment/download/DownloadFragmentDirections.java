/*
 * Provides one static factory that forwards its three player arguments unchanged to
 * DownloadDirections.downloadToPlayer and returns that action, and the private constructor
 * prevents instantiation.
 */
package com.beldalia.music.ui.fragment.download;

import androidx.annotation.NonNull;

import com.beldalia.music.DownloadDirections;
import com.beldalia.music.models.song.SongList;

public class DownloadFragmentDirections {
  private DownloadFragmentDirections() {
  }

  @NonNull
  public static DownloadDirections.DownloadToPlayer downloadToPlayer(boolean isLocal, int index,
      @NonNull SongList songList) {
    return DownloadDirections.downloadToPlayer(isLocal, index, songList);
  }
}
