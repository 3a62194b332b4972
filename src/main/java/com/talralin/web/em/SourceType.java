/*
 * Enumerates two source kinds as lowercase constants, so name() yields exactly album or camera.
 */
package com.talralin.web.em;

public enum SourceType {
    album,
    camera,
}
