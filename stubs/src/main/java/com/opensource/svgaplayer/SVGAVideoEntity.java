/*
 * Stand-in for SVGAVideoEntity of SVGAPlayer (com.opensource.svgaplayer). Not the real package: it
 * is not served here, and decoding SVGA files (zlib/protobuf frames of sprites) is that library's
 * job. This entity is empty: it has no frames, so a view given it draws nothing (see SVGAParser).
 */
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
}
