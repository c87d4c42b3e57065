// Stand-in for the RongCloud IMLib 2.x Message (a vendor SDK no registry serves): an IM message.
package io.rong.imlib.model;

public class Message {
}
