// Stand-in for the B4A runtime's RuntimePermissions: the project only creates it, so it has no members.
package anywheresoftware.b4a.objects;

public class RuntimePermissions {
}
