// Stand-in for ironSource internals: a file-download error.
package com.ironsource;

public class g7 {
}
