package unnamed

/** How strong a password is: its description, the colour and the width (percent) of its bar. */
class PasswordStrengthResult(val description: String, val color: Int?, val widthPercent: Int?)
