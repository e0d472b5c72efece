// Plain stand-in for the video player library (not the player): lets the SDK's code run.
package com.ezplayer.stream.source

import com.ezplayer.param.model.PlaybackFile

/** What a stream plays: the app's device and resource, turned into params by the registered converters. */
abstract class StreamSource(val device: Any, val resource: Any)

class LivePlaySource(device: Any, resource: Any) : StreamSource(device, resource)

/** The device's own records from [startTime] to [stopTime] (milliseconds). */
class LocalPlaybackSimpleSource(device: Any, resource: Any, val startTime: Long, val stopTime: Long) :
    StreamSource(device, resource)

/** Cloud recordings: [files] in order. */
class CloudPlaybackSource(device: Any, resource: Any, val files: List<PlaybackFile>) : StreamSource(device, resource)

class IntercomSource(device: Any, resource: Any) : StreamSource(device, resource)
