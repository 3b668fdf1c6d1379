/*
 * Bare holder of a numeric ID and a phone string, kept as public fields with no accessors.
 */
package com.brarivio.yuezhu.bean.Login;

public class ButlerUser {

        public int ID;
        public String Phone;

}
