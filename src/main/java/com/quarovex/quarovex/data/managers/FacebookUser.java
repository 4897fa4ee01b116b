/*
 * Holds the Facebook account fields, set once through the package-private constructor, so only
 * code in this package creates one. getName is the only derived value.
 */
package com.quarovex.quarovex.data.managers;

/**
 * The Facebook account read by FacebookManager.loadCurrentUser.
 */
public class FacebookUser {
    final FacebookManager manager;
    private final long id;
    private final String email;
    private final String firstName;
    private final String lastName;
    private final String profileImage;

    FacebookUser(FacebookManager manager, long id, String email, String firstName, String lastName, String profileImage) {
        this.manager = manager;
        this.id = id;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.profileImage = profileImage;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        // The trim drops the space left by an empty part: first name "Ann" and last name "" give
        // "Ann " and then "Ann".
        return (firstName + " " + lastName).trim();
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getProfileImage() {
        return profileImage;
    }
}
