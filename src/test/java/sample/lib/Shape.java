package sample.lib;

/**
 * Parser test input: an interface, whose abstract function is called through a lambda in
 * sample.app.Runner.
 */
public interface Shape {
    /**
     * Must stay abstract, so the lambda's call goes through the interface.
     */
    double area();
}
