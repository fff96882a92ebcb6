/*
 * Stand-in for the JNBT library's NBTCompression: player data files are gzip compressed.
 */
package org.jnbt;

public enum NBTCompression
{
    GZIP
}
