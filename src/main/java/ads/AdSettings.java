package ads;

public interface AdSettings {
}
