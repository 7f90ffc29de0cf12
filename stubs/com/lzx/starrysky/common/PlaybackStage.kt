// Part of the StarrySky stand-in (the player library is not served by any registry here): one
// stage the player reports, by name, with the message of an ERROR.
package com.lzx.starrysky.common

class PlaybackStage(val stage: String, val errorMessage: String? = null)
