/*
 * Name, avatar and providers strings nested in the OAuth Session; toString prints all three in
 * quotes.
 */
package com.evnelor.core.dto;

public class UserData {

    public String name;
    public String avatar;
    public String providers;

    @Override
    public String toString() {
        return "UserData{" +
                "name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", providers='" + providers + '\'' +
                '}';
    }
}
