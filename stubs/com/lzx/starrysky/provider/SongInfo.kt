// Part of the StarrySky stand-in (the player library is not served by any registry here): one
// song of the play list.
package com.lzx.starrysky.provider

class SongInfo {
    var songId = ""
    var songName = ""
    var songUrl = ""
    var songCover = ""
    var albumCover = ""
    var albumName = ""
    var genre = ""
    var artist = ""
}
