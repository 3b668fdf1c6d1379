/*
 * Callback type with one method, Login, that takes no arguments and returns nothing.
 */
package com.brarivio.yuezhu.Interface;

public interface Login {
    void Login();
}
