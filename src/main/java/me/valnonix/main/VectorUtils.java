package me.valnonix.main;

import org.bukkit.util.Vector;

/**
 * Computes the push direction: away from the enabled player, or towards it when vacuum is on.
 */

public class VectorUtils {
	
	public static Vector getVec(Vector notVIP, Vector VIP) {
		Vector result;
		// Vector subtract changes the vector it is called on, so the caller's vector is changed
		// and returned.
		if (!Main.getInstance().settings.vacuum) result = notVIP.subtract(VIP);
		else result = VIP.subtract(notVIP);
		// Normalising makes the length 1, for example (3,0,4) becomes (0.6,0,0.8).
		return result.normalize();
	}

}
