// Plain stand-in for the video player library (not the player): lets the SDK's code run.
package com.ezplayer.param.model

/** Stream conversion settings; nothing in the SDK hands any. */
class PlayConvertStreamParam
