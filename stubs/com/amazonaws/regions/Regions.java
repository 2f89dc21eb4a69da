// Stand-in for the AWS SDK's Regions: the real SDK can't be had here. The region the app names.
package com.amazonaws.regions;

public enum Regions {
    US_EAST_1("us-east-1");

    public final String name;

    Regions(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
