package com.umeng.socialize.shareboard;

/** Stand-in for the Umeng share SDK (a share service needing sign-in, which no registry serves): the board entry picked; nothing is read from it. */
public class SnsPlatform {
}
