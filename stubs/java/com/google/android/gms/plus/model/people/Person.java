// Stand-in for Google+ sign-in's Person (com.google.android.gms:play-services-plus), which was taken
// out of Play services and which no package registry reached here serves. Nothing makes one: the
// Plus stand-in has no profile to give.
package com.google.android.gms.plus.model.people;

public interface Person {

    String getBirthday();

    int getGender();

    Name getName();

    interface Name {

        String getGivenName();
    }
}
