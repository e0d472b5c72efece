// Plain stand-in for the video player library (not the player): lets the SDK's code run.
package com.ezplayer.param.model

/** A server address (the QoS talk server); nothing in the SDK hands one. */
class DomainIpPortInfo
